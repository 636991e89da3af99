package com.cytatro.inews.home.floatview;

/** A configured float view on the home screen: its image, texts and link. */
public class HomeFloatViewResponse {
    public String uri;
    public String action;
    public String hint;
    public String title;
    public String imgUrl;
    public int imgUrlRes;

    public String getUri() {
        return uri;
    }
}
