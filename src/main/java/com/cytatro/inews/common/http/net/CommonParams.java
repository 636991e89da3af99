/*
 * Collects the shared request parameters into a fresh map and appends any map to a URL as query
 * parameters; buildUrl(url, getCommonParams()) gives a URL carrying version, channel and, when
 * signed in, the user id.
 */
package com.cytatro.inews.common.http.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext;
import unnamed.ChannelUtils;
import unnamed.UserManager;

/** The parameters every request and app page carries: the app's version and channel, and the user. */
public final class CommonParams {

    public static Map<String, String> getCommonParams() {
        Context context = AppContext.context;
        Map<String, String> params = new HashMap<>();
        try {
            // If the package lookup fails, only vc is left out and the other parameters are still
            // added.
            params.put("vc", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        params.put("vn", ChannelUtils.getVersionName(context));
        params.put("channel", ChannelUtils.getChannel(context));
        UserManager user = UserManager.getInstance();
        // A signed-out user gets no uid key at all.
        if (user.isLoggedIn()) {
            params.put("uid", String.valueOf(user.userInfo.uid));
        }
        return params;
    }

    /** The url with the params added to its query. */
    public static String buildUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Each key and value is encoded and added after any query the URL already has.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
