package com.cytatro.inews.common.web;

/** What the detail page asks of its screen: to hide its toolbar while the reader scrolls down, and show it again. */
public interface WebPageCallback {
    void setToolbarHidden(boolean hidden);
}
