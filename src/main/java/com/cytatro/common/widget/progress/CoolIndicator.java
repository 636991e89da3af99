package com.cytatro.common.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The web pages' load bar: a thin horizontal progress bar that creeps towards a target while a
 * page loads, and runs to the end and goes away when it is done. started and finishing tell where
 * a load is; both are cleared once the bar has gone, ready for the next load.
 */
public class CoolIndicator extends ProgressBar {
    public boolean started;
    public boolean finishing;
    private ValueAnimator animator;

    public CoolIndicator(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(10000);
        setVisibility(View.GONE);
    }

    public static CoolIndicator attach(Activity activity) {
        return new CoolIndicator(activity);
    }

    public void setProgressImmediately(int progress) {
        cancelAnimation();
        setProgress(progress);
    }

    /** Moves to the target: slowly while loading, quickly to the end, after which the bar goes away. */
    public void setProgressInternal(int target) {
        cancelAnimation();
        final boolean toEnd = target >= getMax();
        animator = ValueAnimator.ofInt(getProgress(), target);
        animator.setDuration(toEnd ? 300 : 8000);
        animator.addUpdateListener(animation -> setProgress((Integer) animation.getAnimatedValue()));
        if (toEnd) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                    started = false;
                    finishing = false;
                }
            });
        }
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
