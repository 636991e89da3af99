package com.baidu.mobad.feeds;

/** Stand-in for the Baidu mobads SDK's native ad error codes (not served). */
public enum NativeErrorCode {
    LOAD_AD_FAILED, CONFIG_ERROR, INTERNAL_ERROR, UNKNOWN
}
