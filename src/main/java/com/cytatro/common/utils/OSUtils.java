/*
 * Sorts the phone's ROM into EMUI or other by matching the upper-cased maker name; a missing maker
 * name counts as other.
 */
package com.cytatro.common.utils;

import android.os.Build;

public final class OSUtils {

    public enum ROM {
        EMUI, OTHER
    }

    /** Huawei and Honor phones run EMUI. */
    public static ROM getRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        return maker.contains("HUAWEI") || maker.contains("HONOR") ? ROM.EMUI : ROM.OTHER;
    }
}
