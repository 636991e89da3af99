package com.cytatro.inews.video;

/** A video of the video lists: its item holds what the player and the full screen show. */
public class VideoData {
    public Item data;

    /** One video: its title, cover image, address and size in pixels. */
    public static class Item {
        public String title;
        public String videoImg;
        public String videoUrl;
        public int videoWidth;
        public int videoHeight;
    }
}
