package com.cytatro.inews.home.list.model;

import com.cytatro.inews.home.tab.image.ImgsBean;

import org.parceler.Parcel;

import java.util.List;

/**
 * A feed row as the server sends it: its type ("article", "video", "image"...), how it shows
 * (showType 1: one image, 3: three images, else text only), the category it came from, and its
 * article.
 */
public class CategoryListModel {
    public String type;
    public int showType;
    public String classify;
    public CategoryListDataBean data;

    @Parcel
    public static class CategoryListDataBean {
        public int id;
        public String title;
        public String url;
        public String source;
        public List<ImgsBean> imgs;
        public boolean open4gArticle;
        public String cate;
        /** The address of a video row's video. */
        public String videoUrl;
    }
}
