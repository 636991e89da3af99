package com.cytatro.inews.common.web.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import unnamed.AppUtils;

/** What the offer walls' page objects share: install checks, opening an app, and the phone's browser. */
public class DefaultWallJsInterface {
    private final Activity activity;

    public DefaultWallJsInterface(Activity activity) {
        this.activity = activity;
    }

    public boolean isAppInstall(String packageName) {
        return AppUtils.isAppInstalled(activity, packageName);
    }

    /** Opens the app's launcher screen; nothing when it is not installed. */
    public void openApp(String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** Opens the url in the phone's browser. */
    public void browse(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
