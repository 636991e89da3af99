/*
 * Disables itself and shows the time left while the countdown runs, then re-enables with the take
 * text. The listener hears of the start, each tick and the finish. Calling startTimer again
 * restarts the countdown, and detaching the view cancels it.
 */
package com.cytatro.inews.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;

import java.util.Locale;

/**
 * The red packet's button: counts down the time left (HH:mm:ss) from setCountTimeMillis, then
 * shows that the packet can be taken.
 */
public class RedPacketTimerButton extends InewsTextView {
    /**
     * Default countdown of 14400000 ms, which is four hours.
     */
    private long countTimeMillis = 14400000L;
    private CountDownTimer timer;
    private OnTimerListener onTimerListener;

    public RedPacketTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountTimeMillis(long countTimeMillis) {
        this.countTimeMillis = countTimeMillis;
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    public void startTimer() {
        // Cancels any running timer first, so that a restart does not leave an old one ticking
        // alongside.
        cancel();
        setEnabled(false);
        // Sets the full time at once, so the text is right before the first tick arrives.
        showLeft(countTimeMillis);
        timer = new CountDownTimer(countTimeMillis, 1000L) {
            @Override
            public void onTick(long left) {
                showLeft(left);
                if (onTimerListener != null) {
                    onTimerListener.onTimerTick(left);
                }
            }

            @Override
            public void onFinish() {
                finishTimer();
            }
        }.start();
        if (onTimerListener != null) {
            onTimerListener.onTimerStart();
        }
    }

    /**
     * Public so that callers can end the countdown early; it also cancels a running timer.
     */
    public void finishTimer() {
        cancel();
        setEnabled(true);
        setText(R.string.task_center_red_packet_get_text);
        if (onTimerListener != null) {
            onTimerListener.onTimerFinish();
        }
    }

    private void showLeft(long left) {
        long seconds = left / 1000;
        // For example, 3725999 ms left gives 3725 whole seconds, shown as 01:02:05.
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating a detached view; a cancelled timer never finishes, so
        // onTimerFinish is not called.
        cancel();
    }

    public interface OnTimerListener {
        void onTimerStart();

        void onTimerFinish();

        void onTimerTick(long left);
    }
}
