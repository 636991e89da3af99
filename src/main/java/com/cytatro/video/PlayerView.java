package com.cytatro.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a player's video on a surface, with the video's cover until it plays and a controller
 * on top. A player and a controller are given to it by setConfig.
 */
public class PlayerView extends FrameLayout {

    /** What a PlayerView shows. */
    public static final class Config {

        public static final class Builder {
            public BaseVideoPlayer player;
            public DefaultVideoController controller;
        }
    }

    /** The surface's holder while the surface exists. */
    SurfaceHolder surfaceHolder;
    private final SurfaceView surfaceView;
    private final SimpleDraweeView coverView;
    private BaseVideoPlayer player;
    private DefaultVideoController controller;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(PlayerView.this, holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(PlayerView.this, null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new SimpleDraweeView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the config's player, with its controller on top in place of the one before. */
    public void setConfig(Config.Builder config) {
        if (controller != null) {
            removeView(controller);
        }
        player = config.player;
        controller = config.controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayer(player);
        player.attachView(this);
    }

    /** Shows the cover image at url, shaped like the video, until the video plays. */
    public void showCover(String url, int videoWidth, int videoHeight) {
        coverView.setAspectRatio((float) videoWidth / videoHeight);
        coverView.setImageURI(url);
        coverView.setVisibility(View.VISIBLE);
    }

    public DefaultVideoController getVideoController() {
        return controller;
    }

    /** Sizes the video and its cover to width by height pixels, centred in this view. */
    public void setVideoSize(int width, int height) {
        surfaceView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
        coverView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    /** The player's state: the cover shows until the video has a picture, and the controller shows the state. */
    void onPlayerState(int state) {
        boolean pictured = state == BaseVideoPlayer.STATE_PLAYING || state == BaseVideoPlayer.STATE_PAUSED
                || state == BaseVideoPlayer.STATE_COMPLETED;
        coverView.setVisibility(pictured ? View.GONE : View.VISIBLE);
        controller.setState(state);
    }
}
