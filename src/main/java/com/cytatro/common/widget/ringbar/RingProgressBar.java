package com.cytatro.common.widget.ringbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cytatro.inews.R;

/** A ring-shaped button that tells its listener of taps. */
public class RingProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressListener onProgressListener;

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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    /** The ring's progress, touches and taps. */
    public interface OnProgressListener {
        void onProgressTouch(float progress, float radian);

        void onProgressUpdate(float cur);

        void onProgressClick(RingProgressBar progressView);
    }
}
