package unnamed;

import com.cytatro.inews.video.VideoData;

/** Asks the home screen to blow a video up to full screen (type 10001) or to shrink it (10002). */
public final class VideoBlowEvent {
    public int type;
    /** The video to show full screen; shrinking needs none. */
    public VideoData data;

    public VideoBlowEvent(int type, VideoData data) {
        this.type = type;
        this.data = data;
    }
}
