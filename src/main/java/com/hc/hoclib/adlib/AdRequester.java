package com.hc.hoclib.adlib;

import android.content.Context;
import android.text.TextUtils;

import com.hc.hoclib.adlib.config.AdConfig;
import com.hc.hoclib.adlib.interfaces.AdEventListener;
import com.hc.hoclib.adlib.interfaces.AdStatusListener;
import com.hc.hoclib.adlib.models.DeviceInfo;
import com.hc.hoclib.adlib.net.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ad server for one ad: posts the device's JSON with the ad id (AdManager's ad source)
 * to AdConfig's ad address; the answer goes to the listener's onResponse, and a failed or
 * empty answer to its onFailure, each with the request's tag.
 */
class AdRequester {

    private final Context context;
    private AdEventListener.AdResultListener listener;
    private int tag;

    AdRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    AdRequester setListener(AdEventListener.AdResultListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
        return this;
    }

    void requestAd() {
        AdManager adManager = AdManager.getInstance(context);
        JSONObject body = DeviceInfo.getInstance(context).toJson();
        try {
            body.put("adId", adManager.getAdSource());
            body.put("ip", adManager.getClientIp());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> params = new HashMap<>();
        params.put("link", AdConfig.getInstance().adRequestUrl);
        params.put("method", "POST");
        params.put("body", body.toString());
        new RequestTask(100, new AdStatusListener() {
            @Override
            public void onComplete(int task, int status) {
                if (status == 0) {
                    listener.onFailure(tag);
                }
            }

            @Override
            public int processResult(int task, String content) {
                if (TextUtils.isEmpty(content.trim())) {
                    return 0;
                }
                listener.onResponse(content, tag);
                return 1;
            }
        }).execute(params);
    }
}
