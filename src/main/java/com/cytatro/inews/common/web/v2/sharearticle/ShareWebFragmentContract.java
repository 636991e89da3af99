package com.cytatro.inews.common.web.v2.sharearticle;

/** An article page with a title and a share bar, which go for pages that are not the article. */
public interface ShareWebFragmentContract {

    interface ShareView {
        void hideTitle(int durationMs);

        void hideShareButton(int durationMs);
    }
}
