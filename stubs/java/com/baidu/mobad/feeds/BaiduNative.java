package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu mobads SDK's native feed ads (not served). A request answers, on the
 * main thread, with one plain ad: a title, an image on the app's server (its base_url setting)
 * and a link there.
 */
public class BaiduNative {
    private static final String[] COLORS = {"f4511e", "3949ab", "00897b", "c0ca33", "6d4c41"};
    private static int served;

    private final Context context;
    private final String placeId;
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.context = context.getApplicationContext();
        this.placeId = placeId;
        this.listener = listener;
    }

    public void makeRequest() {
        int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
        final String server = context.getString(id);
        final int n = served++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse("推广 " + placeId + "-" + n,
                        server + "/img/" + COLORS[n % COLORS.length] + ".png",
                        server + "/pages/ad/" + placeId));
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }
}
