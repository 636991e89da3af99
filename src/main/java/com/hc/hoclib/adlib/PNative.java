/*
 * Fetches native feed ads for one ad ID and turns each JSON response into a NativeADDataInfo for
 * the caller. Callers register a listener and then call fetch, and the two are paired through an
 * increasing tag. The request goes through AdManager.loadAd, and the tag returned with the
 * response selects the listener to notify. Listeners are kept in an insertion-ordered map capped
 * at eleven entries. handleClick and handleImp send fire-and-forget GET requests to tracking URLs.
 */
package com.hc.hoclib.adlib;

import android.content.Context;
import android.text.TextUtils;

import com.hc.hoclib.adlib.interfaces.AdEventListener;
import com.hc.hoclib.adlib.interfaces.HNativeListener;
import com.hc.hoclib.adlib.models.DeviceInfo;
import com.hc.hoclib.adlib.models.NativeADDataInfo;
import com.hc.hoclib.adlib.net.HttpHelper;
import com.hc.hoclib.adlib.net.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流
 */
public class PNative {

    private static PNative mPNative;
    private Context mContext;
    private String mAdId;
    /**
     * When a twelfth tag is added the oldest entry is evicted, so a late response for an evicted
     * tag reaches no listener.
     */
    private LinkedHashMap<Integer, HNativeListener> mHNativeListenerHM;
    private int maximumSize = 11;
    private int mTag = 0;

    private PNative(Context context) {
        mContext = context.getApplicationContext();
        HttpHelper.setUserAgent(DeviceInfo.getInstance(mContext).getUserAgent());
        // Sets the user agent once, when the singleton is built.
        mHNativeListenerHM = new LinkedHashMap<Integer, HNativeListener>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, HNativeListener> eldest) {
                return size() > maximumSize;
            }
        };
    }

    public static PNative getInstance(Context context) {
        if (mPNative == null) {
            synchronized (PNative.class) {
                mPNative = new PNative(context);
            }
        }
        return mPNative;
    }

    public PNative setADId(String adId) {
        mAdId = adId;
        return this;
    }

    public PNative setHTNativeListener(HNativeListener listener) {
        // The listener is stored under the tag that the next fetch will use, so this must be
        // called before each fetch. For example, listener A goes to tag 0, fetch uses tag 0, and
        // the tag becomes 1.
        mHNativeListenerHM.put(mTag,listener);
        return this;
    }

    public void fetch() {
        // Nothing is requested while no ad ID is set, and the tag does not advance.
        if(TextUtils.isEmpty(mAdId)){
            return;
        }
        AdManager adManager = AdManager.getInstance(mContext);
        // Returns early only when resolveUrl yields the string "false".
        if (adManager == null || ("false").equals(adManager.resolveUrl("init_over"))) {
            return;
        }
        adManager.loadAd(mContext, mAdId,mTag, new AdEventListener.AdResultListener() {
            @Override
            public void onResponse(String reponse, int tag) {
                NativeADDataInfo reponseBean = generateReponseBean(reponse);
                // A response whose tag has no listener, because it was never set or was evicted,
                // is dropped.
                if (mHNativeListenerHM.get(tag) != null) {
                    mHNativeListenerHM.get(tag).onNativeAdIsReady(reponseBean);
                }
            }

            @Override
            public void onFailure(int tag) {
                if (mHNativeListenerHM.get(tag) != null) {
                    mHNativeListenerHM.get(tag).onLoadNativeAdFail();
                }
            }
        });
        // Advances after every request, so each registered listener serves exactly one fetch.
        mTag ++;
    }

    /**
     * Each non-empty URL gets its own GET as task 101 with no callback, so results are ignored;
     * null or empty entries are skipped.
     */
    public void handleClick(List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) return;
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (TextUtils.isEmpty(url)) continue;
            Map<String, String> params = new HashMap<>();
            params.put("method", "GET");
            params.put("link", url);
            RequestTask pingTask = new RequestTask(101, null);
            pingTask.execute(params);
        }
    }

    /**
     * Sends the same kind of request as handleClick, for impression URLs.
     */
    public void handleImp(List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) return;
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (TextUtils.isEmpty(url)) continue;
            Map<String, String> params = new HashMap<>();
            params.put("method", "GET");
            params.put("link", url);
            RequestTask pingTask = new RequestTask(101, null);
            pingTask.execute(params);
        }
    }

    /**
     * Returns null only for empty input. Malformed JSON yields an empty model, and a parse error
     * partway through returns the fields set up to that point.
     */
    private NativeADDataInfo generateReponseBean(String reponse) {
        if (TextUtils.isEmpty(reponse)) return null;
        NativeADDataInfo model = new NativeADDataInfo();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(reponse);

            // h and w are read as strings and set only when made of digits; for example "250" sets
            // 250. A digit string too long for an int throws, which ends parsing early.
            if (jsonObject.has("h") && !TextUtils.isEmpty(jsonObject.getString("h")) && TextUtils.isDigitsOnly(jsonObject.getString("h"))) {
                model.setH(Integer.parseInt(jsonObject.getString("h")));
            }

            if (jsonObject.has("w") && !TextUtils.isEmpty(jsonObject.getString("w")) && TextUtils.isDigitsOnly(jsonObject.getString("w"))) {
                model.setW(Integer.parseInt(jsonObject.getString("w")));
            }

            if (jsonObject.has("title"))
                model.setTitle(jsonObject.getString("title"));

            if (jsonObject.has("clickURL"))
                model.setClickURL(jsonObject.getString("clickURL"));

            if (jsonObject.has("mainImg"))
                model.setMainImg(jsonObject.getString("mainImg"));

            if (jsonObject.has("downloadURL"))
                model.setDownloadURL(jsonObject.getString("downloadURL"));

            if (jsonObject.has("iocImg"))
                model.setIocImg(jsonObject.getString("iocImg"));

            if (jsonObject.has("adType"))
                model.setAdType(jsonObject.getString("adType"));

            if (jsonObject.has("showType"))
                model.setShowType(jsonObject.getString("showType"));

            if (jsonObject.has("adInfo"))
                model.setAdInfo(jsonObject.getString("adInfo"));

            if (jsonObject.has("adId"))
                model.setAdId(jsonObject.getString("adId"));

            // If any of these keys holds a value that is not an array, getJSONList throws, and
            // this field and the ones after it stay unset.
            model.setAppActiveFinishFollowUrl(getJSONList(jsonObject, "appActiveFinishFollowUrl"));

            model.setDownloadStartFollowURL(getJSONList(jsonObject, "downloadStartFollowURL"));

            model.setDownloadFinishFollowURL(getJSONList(jsonObject, "downloadFinishFollowURL"));

            model.setInstallStartFollowURL(getJSONList(jsonObject, "installStartFollowURL"));

            model.setInstallFinishFollowURL(getJSONList(jsonObject, "installFinishFollowURL"));

            model.setClickFollowURL(getJSONList(jsonObject, "clickFollowURL"));

            model.setShowFollowURL(getJSONList(jsonObject, "showFollowURL"));

        } catch (Exception e) {
            return model;
        }


        return model;
    }

    /**
     * Returns null when the key is absent or the array is empty. Otherwise it returns each element
     * converted to a string.
     */
    private List<String> getJSONList(JSONObject jsonObject, String key) throws JSONException {

        if (!jsonObject.has(key)) return null;
        JSONArray jsonArray = jsonObject.getJSONArray(key);

        if (jsonArray == null || jsonArray.length() == 0) return null;

        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            urlList.add(jsonArray.getString(i));
        }
        return urlList;
    }
}
