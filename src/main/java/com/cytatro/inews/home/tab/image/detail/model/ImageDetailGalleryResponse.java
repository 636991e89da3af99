package com.cytatro.inews.home.tab.image.detail.model;

import org.parceler.Parcel;

/** The gallery's images. */
public class ImageDetailGalleryResponse {

    /** One image of the gallery. */
    @Parcel
    public static class Img {
        public String imageUrl;
    }
}
