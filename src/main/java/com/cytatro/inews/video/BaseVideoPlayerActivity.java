package com.cytatro.inews.video;

import android.view.View;

import com.cytatro.inews.base.BaseActivity;
import com.cytatro.video.BaseVideoPlayer;
import com.cytatro.video.DefaultVideoController;

import org.greenrobot.eventbus.EventBus;

import unnamed.PlayerManager;
import unnamed.VideoBlowEvent;

/**
 * A screen that shows the app's video player: takes its controller's clicks, which reach the
 * screen's onClick, and releases the player.
 */
public abstract class BaseVideoPlayerActivity extends BaseActivity implements
        DefaultVideoController.OnBlowUpOrShrinkClickListener, DefaultVideoController.OnControllerClickListener,
        View.OnClickListener {

    /** The player this screen shows, once it has shown one. */
    protected BaseVideoPlayer playerBinding;

    /** Releases the player this screen shows. */
    public void releasePlayer() {
        if (playerBinding != null) {
            playerBinding.release();
            playerBinding = null;
        }
    }

    /** Releases the shared player, so that a video left by an earlier screen stops. */
    public void releaseResources() {
        PlayerManager.getPlayer(getApplicationContext()).release();
    }

    /** Posts the screen's player event on the event bus and returns whether it did; none here. */
    public boolean postPlayerEvent() {
        return false;
    }

    @Override
    public void onBlowUpOrShrink(boolean blowUp) {
        // Blowing up needs the video's data, which the list that holds it posts itself.
        if (!blowUp) {
            EventBus.getDefault().post(new VideoBlowEvent(10002, null));
        }
    }

    @Override
    public void onControllerClick(View v) {
        onClick(v);
    }
}
