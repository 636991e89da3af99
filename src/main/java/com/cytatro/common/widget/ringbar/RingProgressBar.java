package com.cytatro.common.widget.ringbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cytatro.inews.R;

/**
 * A ring-shaped button that tells its listener of taps; once started it fills over its duration,
 * telling its listener of the progress and, when full, of the completion.
 */
public class RingProgressBar extends View {
    private static final long TICK_MILLIS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable tick = this::tick;
    private OnProgressListener onProgressListener;
    private long durationMillis;
    private long filledMillis;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        paint.setColor(ContextCompat.getColor(context, R.color.ring_progress_bar));
        setOnClickListener(v -> {
            if (onProgressListener != null) {
                onProgressListener.onProgressClick(this);
            }
        });
    }

    public void setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
    }

    /** Fills the ring from empty over durationMillis. */
    public void start(long durationMillis) {
        this.durationMillis = durationMillis;
        reset();
    }

    /** Empties the ring and fills it again over the same duration. */
    public void reset() {
        filledMillis = 0;
        removeCallbacks(tick);
        if (durationMillis > 0) {
            postDelayed(tick, TICK_MILLIS);
        }
        invalidate();
    }

    private void tick() {
        filledMillis = Math.min(durationMillis, filledMillis + TICK_MILLIS);
        invalidate();
        if (onProgressListener != null) {
            onProgressListener.onProgressChanged((float) filledMillis / durationMillis, filledMillis);
        }
        if (filledMillis < durationMillis) {
            postDelayed(tick, TICK_MILLIS);
        } else if (onProgressListener != null) {
            onProgressListener.onProgressComplete(this);
        }
    }

    /** A ring that leaves the screen stops filling. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2;
        paint.setAlpha(80);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setAlpha(255);
        float sweep = durationMillis == 0 ? 0 : 360f * filledMillis / durationMillis;
        canvas.drawArc(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius,
                getHeight() / 2f + radius, -90, sweep, false, paint);
    }

    /** The ring's progress, touches and taps. */
    public interface OnProgressListener {
        default void onProgressTouch(float progress, float radian) {
        }

        default void onProgressUpdate(float cur) {
        }

        default void onProgressClick(RingProgressBar progressView) {
        }

        /** The filled part (0 to 1) and the milliseconds filled. */
        default void onProgressChanged(float ratio, float currentProgress) {
        }

        default void onProgressComplete(RingProgressBar ring) {
        }
    }
}
