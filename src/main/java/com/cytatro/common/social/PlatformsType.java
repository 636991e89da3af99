package com.cytatro.common.social;

/** The platforms that content can be shared to. */
public enum PlatformsType {
    QQ, QZONE
}
