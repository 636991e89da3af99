package com.cytatro.inews.common.web.v2.readadarticle;

/** An article page that reads a link: it loads urls and hears when each load has finished. */
public interface ReadAdWebFragmentContract {

    interface ReadAdView {
        void loadUrl(String url);

        void onLoadFinished(int state, String url);
    }
}
