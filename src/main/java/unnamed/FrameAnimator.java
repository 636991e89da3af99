/*
 * Cycles an image view through drawable ids every 50 ms. One Runnable sets the current frame,
 * advances the index with wraparound and reposts itself on the view. Both start and stop first
 * remove any pending post.
 */
package unnamed;

import android.widget.ImageView;

/** Plays the frames on the image view one after another, round and round, until stopped. */
public final class FrameAnimator {
    private static final long FRAME_MILLIS = 50;
    private final ImageView view;
    private final int[] frames;
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            view.setImageResource(frames[index]);
            index = (index + 1) % frames.length;
            view.postDelayed(this, FRAME_MILLIS);
        }
    };

    public FrameAnimator(ImageView view, int[] frames) {
        this.view = view;
        this.frames = frames;
    }

    public void start() {
        // Clearing the pending post first keeps a repeated start from running two loops at double
        // speed.
        view.removeCallbacks(next);
        next.run();
    }

    public void stop() {
        view.removeCallbacks(next);
    }
}
