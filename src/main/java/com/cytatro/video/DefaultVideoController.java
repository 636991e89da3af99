package com.cytatro.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatro.inews.R;

/**
 * The controls over a PlayerView's video: title, play/pause, sound on/off and a button that
 * blows the video up to full screen or shrinks it. The play and sound buttons drive the player
 * and then reach the OnControllerClickListener.
 */
public class DefaultVideoController extends FrameLayout {

    /** Told when the blow-up or shrink button is clicked. */
    public interface OnBlowUpOrShrinkClickListener {
        /** blowUp is true to go full screen, false to leave it. */
        void onBlowUpOrShrink(boolean blowUp);
    }

    /** Told of a click on the play or the sound button, after the player has taken it. */
    public interface OnControllerClickListener {
        void onControllerClick(View v);
    }

    private final TextView titleView;
    private final ImageView playView;
    private final ImageView voiceView;
    private BaseVideoPlayer player;
    private OnBlowUpOrShrinkClickListener blowUpOrShrinkListener;
    private OnControllerClickListener controllerClickListener;

    public DefaultVideoController(Context context) {
        super(context);
        inflate(context, R.layout.layout_video_controller, this);
        titleView = findViewById(R.id.tv_player_title);
        playView = findViewById(R.id.iv_player_play);
        voiceView = findViewById(R.id.iv_player_voice);
        TextView blowView = findViewById(R.id.tv_player_blow);
        blowView.setText(isFullScreen() ? R.string.video_shrink : R.string.video_blow_up);

        playView.setOnClickListener(this::onPlayClick);
        voiceView.setOnClickListener(this::onVoiceClick);
        blowView.setOnClickListener(this::onBlowClick);
    }

    public void setOnVideoBlowUpOrShrinkClick(OnBlowUpOrShrinkClickListener listener) {
        blowUpOrShrinkListener = listener;
    }

    public void setOnVideoControllerClickListener(OnControllerClickListener listener) {
        controllerClickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Whether this controller sits over the full-screen player. */
    protected boolean isFullScreen() {
        return false;
    }

    /** The player that the buttons drive. */
    void setPlayer(BaseVideoPlayer player) {
        this.player = player;
        showVoice();
    }

    /** Shows the player's state on the play button: pause while playing, play otherwise. */
    void setState(int state) {
        playView.setImageResource(state == BaseVideoPlayer.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void onPlayClick(View v) {
        if (player.getState() == BaseVideoPlayer.STATE_PLAYING) {
            player.pause();
        } else {
            player.start();
        }
        if (controllerClickListener != null) {
            controllerClickListener.onControllerClick(v);
        }
    }

    private void onVoiceClick(View v) {
        player.setMute(!player.isMute());
        showVoice();
        if (controllerClickListener != null) {
            controllerClickListener.onControllerClick(v);
        }
    }

    private void onBlowClick(View v) {
        if (blowUpOrShrinkListener != null) {
            blowUpOrShrinkListener.onBlowUpOrShrink(!isFullScreen());
        }
    }

    private void showVoice() {
        voiceView.setImageResource(player.isMute()
                ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
    }
}
