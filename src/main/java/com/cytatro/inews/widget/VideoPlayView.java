package com.cytatro.inews.widget;

import android.app.Activity;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.video.BaseVideoPlayer;
import com.cytatro.video.DefaultVideoController;
import com.cytatro.video.PlayerView;

import unnamed.CollectionUtils;
import unnamed.PlayerManager;

/**
 * A video detail page's player: the app's player (PlayerManager's) on a PlayerView 16:9 as wide as
 * the page, or the whole screen in landscape, where the controller's blow-up button turns the
 * page. It plays the row's video from onCreate, pauses and resumes with its owner and lets the
 * video go when its owner is destroyed, if the player is still its own.
 */
public class VideoPlayView extends PlayerView implements DefaultLifecycleObserver {
    private static final String KEY_PAUSED = "video_play_view_paused";

    private final BaseVideoPlayer player;
    private CategoryListModel.CategoryListDataBean data;
    private Activity activity;
    private boolean fullScreen;

    public VideoPlayView(Context context) {
        super(context);
        player = PlayerManager.getPlayer(context);
    }

    public void setData(CategoryListModel.CategoryListDataBean data) {
        this.data = data;
        Config.Builder config = new Config.Builder();
        config.player = player;
        config.controller = new DefaultVideoController(getContext());
        setConfig(config);
        config.controller.setTitle(data.title);
        config.controller.setOnVideoBlowUpOrShrinkClick(blowUp -> {
            if (activity != null) {
                activity.setRequestedOrientation(blowUp ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        showCover(CollectionUtils.isEmpty(data.imgs) ? null : data.imgs.get(0).imgUrl, 16, 9);
    }

    /** Plays the video, unless the user had paused it before the page was recreated. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.getBoolean(KEY_PAUSED)) {
            player.play(data.videoUrl);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_PAUSED, player.getState() == BaseVideoPlayer.STATE_PAUSED);
    }

    /** Landscape shows the video on the whole screen, portrait gives the page back. */
    public void handleConfigurationChanged(Configuration newConfig) {
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (activity != null && fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!fullScreen) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        player.start();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        player.pause();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // A page opened from this one may hold the shared player by now.
        if (player.isAttachedTo(this)) {
            player.release();
        }
        if (activity != null) {
            player.detachActivity(activity);
        }
    }
}
