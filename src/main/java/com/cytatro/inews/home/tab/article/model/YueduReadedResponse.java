package com.cytatro.inews.home.tab.article.model;

import com.cytatro.common.utils.INoProguard;

/** The readed check's answer: whether the user already got the read award of the content. */
public final class YueduReadedResponse implements INoProguard {
    public boolean status;
}
