package unnamed;

import android.widget.ImageView;

/**
 * Plays frames on an image view, one every FRAME_MILLIS, repeatCount times through (at least
 * once), and rests on the first frame.
 */
public final class SigninAnimation {
    private static final long FRAME_MILLIS = 40L;

    private final ImageView imageView;
    private final int[] frames;
    public int repeatCount;
    private int frame;
    private int played;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            frame++;
            if (frame == frames.length) {
                frame = 0;
                played++;
                if (played >= repeatCount) {
                    running = false;
                    imageView.setImageResource(frames[0]);
                    return;
                }
            }
            imageView.setImageResource(frames[frame]);
            imageView.postDelayed(this, FRAME_MILLIS);
        }
    };

    public SigninAnimation(ImageView imageView, int[] frames) {
        this.imageView = imageView;
        this.frames = frames;
    }

    /** Plays from the first frame; a running play starts over. */
    public void start() {
        imageView.removeCallbacks(nextFrame);
        frame = 0;
        played = 0;
        running = true;
        imageView.setImageResource(frames[0]);
        imageView.postDelayed(nextFrame, FRAME_MILLIS);
    }

    /** Stops where it is. */
    public void stop() {
        running = false;
        imageView.removeCallbacks(nextFrame);
    }
}
