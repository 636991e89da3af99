package com.cytatro.video;

/**
 * Sizes a PlayerView's video to the video's aspect ratio, as large as fits in the view. Posted to
 * the view, so that it runs once the view has its size.
 */
public class PlayerViewSizeTask implements Runnable {
    private final PlayerView playerView;
    private final int videoWidth;
    private final int videoHeight;

    public PlayerViewSizeTask(PlayerView playerView, int videoWidth, int videoHeight) {
        this.playerView = playerView;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void run() {
        // A video without a size keeps the view's whole area.
        if (videoWidth <= 0 || videoHeight <= 0) return;
        int width = playerView.getWidth();
        int height = width * videoHeight / videoWidth;
        if (height > playerView.getHeight()) {
            height = playerView.getHeight();
            width = height * videoWidth / videoHeight;
        }
        playerView.setVideoSize(width, height);
    }
}
