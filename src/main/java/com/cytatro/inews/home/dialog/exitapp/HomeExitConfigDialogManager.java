package com.cytatro.inews.home.dialog.exitapp;

import unnamed.DateFormatter;
import unnamed.SpHelper;

/** Decides whether a configured exit dialog shows: at most once a day for each key. */
public class HomeExitConfigDialogManager {

    public static boolean shouldShow(ExitDialogModel.Config config, String spKey) {
        if (config == null) {
            return false;
        }
        String today = DateFormatter.formatDate(System.currentTimeMillis());
        if (today.equals(SpHelper.get(spKey, ""))) {
            return false;
        }
        SpHelper.put(spKey, today);
        return true;
    }
}
