/*
 * Keeps one process-wide ad state: the ad ID for each type string, the client IP, view sizes and
 * modes, and the splash views created for each Context. It also drives a single APK download and
 * install. Network work goes through RequestTask with clientCallback: processResult parses the
 * response for task 1, 2 or 3, and onComplete decides the follow-up. That follow-up is a delayed
 * retry through the main-looper handler, an upload of cached crash files, or another IP lookup.
 * The AdEventListener methods store settings that createSplashView later copies into each
 * HBaseView, so setters must be called before the view is created.
 */
package com.hc.hoclib.adlib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hc.hoclib.adlib.config.AdConfig;
import com.hc.hoclib.adlib.interfaces.AdEventListener;
import com.hc.hoclib.adlib.interfaces.AdStatusListener;
import com.hc.hoclib.adlib.models.DeviceInfo;
import com.hc.hoclib.adlib.net.AdDatabase;
import com.hc.hoclib.adlib.net.AdOverlayManager;
import com.hc.hoclib.adlib.net.CommonUtils;
import com.hc.hoclib.adlib.net.DebugLog;
import com.hc.hoclib.adlib.net.HttpHelper;
import com.hc.hoclib.adlib.net.RequestTask;
import com.hc.hoclib.adlib.views.HBaseView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager implements AdEventListener {

    /**
     * Lazily created by getInstance and kept for the life of the process; it holds only the
     * application context.
     */
    private static AdManager instance = null;

    // 字符串形式的广告ID
    private String cpId, kpId, xxlId, bannerId;
    private String adSource;

    private DownloadManager downloadManager;
    private long downloadId;

    private Context context;
    private String apkFileName;


    /**
     * uploadedCount counts finished task-3 uploads and cachedFileCount is the number started in
     * the current batch; cleanupCache compares the two.
     */
    private int uploadedCount = 0, cachedFileCount = 0;
    private boolean ipLoaded = false;
    private Handler handler = null;
    /**
     * Empty until a task-2 or fallback task-1 response yields a "cip" value; loadClientIp makes no
     * request once this is non-empty.
     */
    private String clientIp = "";

    private int adMode = -1;
    private int xxlWidth = 0, xxlHeight = 0, bannerWidth = 0, bannerHeight = 0;
    private int showTime = 0, splashWidth = 0, splashHeight = 0, refreshTime = 0;
    /**
     * Keys are context.toString() plus a creation timestamp, so the per-Context methods find a
     * Context's views by key prefix.
     */
    private HashMap<String, View> views = new HashMap<>();
    /**
     * Set by downloadApk and cleared when the receiver sees a final or paused state, so only one
     * download runs at a time.
     */
    private boolean downloading = false;

    /**
     * Receives RequestTask results; task 1 is the ad-list request, task 2 the IP lookup and task 3
     * a crash-file upload.
     */
    private AdStatusListener clientCallback = new AdStatusListener() {
        @Override
        public void onComplete(int task, int status) {
            // On status 0, tasks 1 and 2 post handler message 1 or 2 after 60 seconds; only
            // message 2 does anything, by calling loadClientIp again.
            switch (status) {
                case 0:
                    if (task == 1) {
                        getHandler().sendEmptyMessageDelayed(1, 60000L);
                    } else if (task == 2) {
                        getHandler().sendEmptyMessageDelayed(2, 60000L);
                    }
                    break;
                case 1:
                    // A task-1 completion with status 1 starts the crash-file upload, and a task-3
                    // completion with status 1 triggers another IP lookup, which is skipped if the
                    // IP is already known.
                    if (task == 1) {
                        uploadCachedFiles();
                    } else if (task == 3) {
                        loadClientIp();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public int processResult(int task, String content) {
            // Empty content yields 0 for every task.
            if (TextUtils.isEmpty(content)) {
                return 0;
            }
            switch (task) {
                case 1:
                    // parseAdList returns true for any well-formed JSON, including one whose
                    // "result" is not 1, so the IP fallback runs only when the JSON fails to
                    // parse.
                    if (parseAdList(content)) {
                        return 1;
                    }
                    // 广告列表解析失败时，按IP响应解析
                case 2:
                    int i = content.indexOf("{");
                    if (i < 0) return 0;
                    content = content.substring(i);
                    String ip = null;
                    try {
                        JSONObject json = new JSONObject(content);
                        ip = json.getString("cip");
                    } catch (Exception ignored) {}
                    if (ip != null) {
                        clientIp = ip;
                    }
                    // Returns 1 even when the JSON is unreadable or has no "cip"; only a missing
                    // '{' returns 0.
                    return 1;
                case 3:
                    // Each finished upload is counted, and the directory is deleted once every
                    // upload in the batch has reported.
                    uploadedCount++;
                    cleanupCache();
                    return 1;
                default:
                    return 0;
            }
        }
    };

    private AdManager(Context context) {
        // Only the application context is kept, so the singleton does not hold an Activity; the IP
        // lookup starts right away.
        this.context = context.getApplicationContext();
        loadClientIp();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    private Handler getHandler() {
        if (handler != null) return handler;
        // Created on first use on the main looper, so delayed retries run on the UI thread.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 1:
                        break;
                    case 2:
                        loadClientIp();
                        break;
                }
            }
        };
        return handler;
    }

    /**
     * Unknown or null type strings return null.
     */
    public String getAdId(String type) {
        if ("CP".equals(type)) {
            return cpId;
        } else if ("KP".equals(type)) {
            return kpId;
        } else if ("BANNER".equals(type)) {
            return bannerId;
        } else if ("XXL".equals(type)) {
            return xxlId;
        }
        return null;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void downloadApk(String url) {
        // A second call while a download is in progress only shows a toast and enqueues nothing.
        if (downloading) {
            Toast toast = Toast.makeText(context, "下载中...", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        downloading = true;
        Toast toast = Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setTitle("正在下载应用");
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The extension is taken from the URL and is used for both the MIME type and the file
        // name.
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        request.setMimeType(mime.getMimeTypeFromExtension(ext));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        request.setVisibleInDownloadsUi(true);
        // The file name is the MD5 of the URL plus the extension, so the same URL always maps to
        // the same file in the Downloads directory.
        apkFileName = CommonUtils.md5(url) + "." + ext;
        // A SecurityException from setting the public destination is only logged, and the request
        // is still enqueued.
        try {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        // The receiver gets every download-complete broadcast; checkDownloadStatus filters by
        // downloadId.
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public String getAdSource() {
        return adSource;
    }

    /**
     * Each type string updates its own field; any other type is ignored.
     */
    public void setAdId(String type, String id) {
        if ("CP".equals(type)) {
            cpId = id;
        }
        if ("KP".equals(type)) {
            kpId = id;
        }
        if ("BANNER".equals(type)) {
            bannerId = id;
        }
        if ("XXL".equals(type)) {
            xxlId = id;
        }
    }

    /**
     * Returns false only for empty input or malformed JSON. When "result" is 1, each entry in
     * "ids" sets the field matching its "type", and a later entry of the same type overwrites an
     * earlier one.
     */
    private boolean parseAdList(String response) {
        if (TextUtils.isEmpty(response)) return false;
        try {
            JSONObject resp = new JSONObject(response);
            int status = resp.getInt("result");
            if (status == 1) {
                JSONArray ads = resp.getJSONArray("ids");
                JSONObject ad;
                for (int i = 0; i < ads.length(); i++) {
                    ad = ads.getJSONObject(i);
                    String type = ad.getString("type"), id = ad.getString("id");
                    if ("CP".equals(type)) {
                        cpId = id;
                    } else if ("KP".equals(type)) {
                        kpId = id;
                    } else if ("BANNER".equals(type)) {
                        bannerId = id;
                    } else if ("XXL".equals(type)) {
                        xxlId = id;
                    }
                }
            }
        } catch (JSONException e) { return false; }
        return true;
    }

    /**
     * Does nothing if an IP is already known or CommonUtils reports network type -1. Otherwise it
     * sends a GET to the configured client-IP URL as task 2.
     */
    private void loadClientIp() {
        DebugLog.log("AdHandler_loadIp()_!TextUtils.isEmpty(mClientIP):" + !TextUtils.isEmpty(clientIp));
        if (!TextUtils.isEmpty(clientIp)) return;
        // 网络状态不可用，不启动服务
        if (CommonUtils.getNetworkType(context) == -1) { return; }
        Map<String, String> params = new HashMap<String, String>();
        params.put("link", AdConfig.getInstance().clientIpUrl);
        params.put("method", "GET");
        RequestTask task = new RequestTask(2, clientCallback);
        task.execute(params);
    }

    /**
     * Uploads at most three files from the crash directory, each as a separate task-3 POST. For
     * example, with five files cachedFileCount is 3 and three uploads start.
     */
    private void uploadCachedFiles() {
        // 网络状态不可用，不启动服务
        if (CommonUtils.getNetworkType(context) == -1) { return; }
        File cacheDir = CommonUtils.getCrashDir(context);
        File[] files = cacheDir.listFiles();
        if (files != null && files.length > 0) {
            cachedFileCount = files.length < 3 ?
                    files.length : 3;
            for (int i = 0; i < cachedFileCount; i++) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("link", AdConfig.getInstance().logUploadUrl);
                params.put("method", "POST");
                params.put("filepath", files[i].getAbsolutePath());
                RequestTask task = new RequestTask(3, clientCallback);
                task.execute(params);
            }
        }
    }

    private void cleanupCache() {
        if (uploadedCount == cachedFileCount) {
            // The whole crash directory is deleted, including files beyond the first three that
            // were not uploaded in this batch, and the counters reset for the next batch.
            CommonUtils.deleteRecursively(CommonUtils.getCrashDir(context));
            uploadedCount = 0;
            cachedFileCount = 0;
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // checkDownloadStatus returns false on success, failure or a missing row. The receiver
            // then clears the flag and unregisters itself; otherwise it stays registered.
            if (!checkDownloadStatus()) {
                downloading = false;
                AdManager.this.context.unregisterReceiver(downloadReceiver);
            }
        }
    };

    /**
     * Returns true to keep waiting (pending, running, paused or unknown status) and false when the
     * download is finished, failed or absent. On success it also starts the install.
     */
    private boolean checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cur = downloadManager.query(query);
        if (cur == null || cur.getCount() == 0) {
            if (cur != null) cur.close();
            return false;
        }
        if (cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cur.getInt(columnIndex);
            switch (status) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Toast toast = Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    downloading = false;
                    String target;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String uri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        target = uri.substring(7, uri.length());
                    } else {
                        target = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                    cur.close();
                    try {
                        installApk(context, target);
                    } catch (SecurityException e) { e.printStackTrace(); }
                    return false;
                case DownloadManager.STATUS_PAUSED:
                    // A paused download clears the flag so downloadApk can be called again, but
                    // the receiver stays registered.
                    downloading = false;
                    break;
                case DownloadManager.STATUS_FAILED:
                    cur.close();
                    return false;
                default:
                    break;
            }
        }
        cur.close();
        return true;
    }

    /**
     * On Android N and later, the file is shared through a FileProvider whose authority is the
     * package name plus ".fileProvider", which the app's manifest must declare. Any exception,
     * including a missing provider, is only logged.
     */
    private void installApk(Context context, String target) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 使用应用上下文启动，需要新任务
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
                        new File(target));
                install.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                install.setDataAndType(Uri.fromFile(new File(target)),
                        "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(install);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void setAdSource(String source) {
        this.adSource = source;
    }

    /**
     * Initialises the ad database and sets the HTTP user agent from the device info; both are
     * global settings used by later requests.
     */
    public void init(){
        AdDatabase.getInstance(context).init();
        HttpHelper.setUserAgent(DeviceInfo.getInstance(context).getUserAgent());
    }

    @Override
    public void setAdMode(int adMode){
        this.adMode = adMode;
    }

    @Override
    public void setXxlSize(int width, int height){
        xxlWidth = width;
        xxlHeight = height;
    }

    @Override
    public void setBannerSize(int width, int height){
        bannerWidth = width;
        bannerHeight = height;
    }

    @Override
    public View createBannerView(Context context, String adId, AdItemListener listener, int width, int height){
        // The given ID is stored under the "KP" type, which matches the show type set on the view
        // below.
        setAdId("KP", adId);
        HBaseView view = new HBaseView(context);
        view.setViewSize(width, height);
        if (showTime != 0){
            view.setShowTime(showTime);
        }
        view.setShowType("KP");
        view.setAdSplashListener(listener);
        return view;
    }

    @Override
    public void setShowTime(int showTime){
        this.showTime = showTime;
    }

    @Override
    public void setSplashSize(int width, int height){
        splashWidth = width;
        splashHeight = height;
    }

    @Override
    public String resolveUrl(String url) {
        // Returns "true" for "init_over" and null for anything else.
        return "init_over".equals(url) ? "true" : null;
    }

    @Override
    public View createSplashView(Context context, String type, String id, AdActionListener listener){
        // An empty ID leaves the stored ID for this type unchanged.
        if (!TextUtils.isEmpty(id)) {
            setAdId(type, id);
        }
        HBaseView view = new HBaseView(context);
        // The view stays in the map until destroyAd is called with the same Context.
        views.put(context.toString() + System.currentTimeMillis(), view);
        // The splash size applies only when both values are set, and only once: it is reset to 0
        // so later views keep their default size.
        if (splashWidth != 0 && splashHeight != 0) {
            view.setViewSize(splashWidth, splashHeight);
            splashWidth = 0;
            splashHeight = 0;
        }
        // type must be non-null. Only "XXL" views receive the ad mode (when it is not -1) and the
        // stored XXL and banner sizes.
        if (type.equals("XXL")){
            if (adMode != -1){
                view.setAdMode(adMode);
            }
            view.setXxlSize(xxlWidth, xxlHeight);
            view.setBannerSize(bannerWidth, bannerHeight);
        }
        view.setRefreshTime(refreshTime);
        view.setShowType(type);
        view.setAdLoadCallback(listener);
        return view;
    }

    public void showAd(Context context, String type, String id, AdActionListener listener) {
        // The ID is stored under the type before the overlay shows, so the overlay can read it
        // through getAdId.
        setAdId(type, id);
        AdOverlayManager.getInstance(context).show(context, type, listener);
    }

    @Override
    public void setRefreshTime(int refreshTime){
        this.refreshTime = refreshTime;
    }

    @Override
    public void preloadAd(Context context){
        // Matches views by the Context's toString() prefix; views from other Contexts are
        // untouched.
        for (String key: views.keySet()){
            if (key.startsWith(context.toString())){
                ((HBaseView) views.get(key)).preload();
            }
        }
    }

    @Override
    public void destroyAd(Context context){
        for (String key: views.keySet()){
            if (key.startsWith(context.toString())){
                ((HBaseView) views.get(key)).destroy();
            }
        }
        // Entries are removed after the destroy loop, because removing them inside the for-each
        // loop would invalidate its iterator.
        views.keySet().removeIf(key -> key.startsWith(context.toString()));
    }

    @Override
    public void resumeAd(Context context){
        for (String key: views.keySet()){
            if (key.startsWith(context.toString())){
                ((HBaseView) views.get(key)).resume();
            }
        }
    }

    @Override
    public void loadAd(Context context, String source, int tag,
            AdResultListener callback) {
        // The source is stored globally, so the most recent loadAd call decides what getAdSource
        // returns. The tag is passed back through the callback.
        setAdSource(source);
        AdRequester requester = new AdRequester(context);
        requester.setListener(callback, tag);
        requester.requestAd();
    }
}
