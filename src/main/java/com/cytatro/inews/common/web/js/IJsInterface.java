package com.cytatro.inews.common.web.js;

/** A Java object added to a web page, told when its page goes away. */
public interface IJsInterface {
    void onDestory();
}
