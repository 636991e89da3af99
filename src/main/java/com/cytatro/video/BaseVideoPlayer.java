package com.cytatro.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The app's video player: plays one video at a time on an android.media.MediaPlayer and sends
 * each state to the PlayerView it is attached to, which passes it on to its controller.
 */
public class BaseVideoPlayer {
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;
    /** Nothing loaded, not started yet or released: the view shows the cover. */
    public static final int STATE_IDLE = 6;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private PlayerView playerView;
    private SurfaceHolder display;
    private String url;
    private boolean mute;
    private int state = STATE_IDLE;

    public BaseVideoPlayer(Context context) {
        this.context = context;
    }

    /** Loads the video at url and starts it once it is prepared. */
    public void play(String url) {
        release();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mediaPlayer.setDisplay(display);
        setMute(mute);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
        } catch (IOException | IllegalArgumentException e) {
            setState(STATE_ERROR);
            return;
        }
        mediaPlayer.prepareAsync();
        setState(STATE_PREPARING);
    }

    /** Resumes a paused or finished video, or loads the last one again after a release or an error. */
    public void start() {
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if ((state == STATE_IDLE || state == STATE_ERROR) && url != null) {
            play(url);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /** Stops the video and frees its MediaPlayer; the player goes back to idle. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(STATE_IDLE);
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            float volume = mute ? 0F : 1F;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public int getState() {
        return state;
    }

    /** Sends the state to the attached view and its controller. */
    public void notifyState(int state) {
        if (playerView != null) {
            playerView.onPlayerState(state);
        }
    }

    /** Lets go of the view that belongs to the activity, so that the player does not outlive it there. */
    public void detachActivity(Activity activity) {
        if (playerView != null && playerView.getContext() == activity) {
            setDisplay(playerView, null);
            playerView = null;
        }
    }

    /** Whether the view is the one the player shows its video on. */
    public boolean isAttachedTo(PlayerView view) {
        return playerView == view;
    }

    /** Shows the video on the view, which then takes its states. */
    void attachView(PlayerView view) {
        playerView = view;
        setDisplay(view, view.surfaceHolder);
    }

    /** A view's surface came or went; only the attached view's surface shows the video. */
    void setDisplay(PlayerView view, SurfaceHolder holder) {
        if (view != playerView) return;
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private void setState(int state) {
        this.state = state;
        notifyState(state);
    }
}
