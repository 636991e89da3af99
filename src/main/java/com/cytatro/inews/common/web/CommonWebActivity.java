/*
 * Hosts a web page in an AgentWeb container, configured from intent extras or from parameters in
 * an incoming link. handleIntent fills url, the titles, webFrom and needParam, and initWebView
 * relies on those values: it appends the common query parameters, creates the WebView, registers
 * the JavaScript bridge objects and routes back navigation through the page history. An EventBus
 * subscriber runs an APK download: a confirmation sheet, a shared progress dialog, a notification
 * and a download task, whose progress and failure come back as further events. Specific webFrom
 * values switch the ring bar, page-title updates, session clearing, the right header button and
 * what finish does.
 */
package com.cytatro.inews.common.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.just.agentweb.AgentWeb;
import com.cytatro.common.widget.CommonHeadView;
import com.cytatro.common.widget.ringbar.RingProgressBar;
import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.common.download.v2.DownloadFileBottomDialog;
import com.cytatro.inews.common.http.net.CommonParams;
import com.cytatro.inews.common.web.js.CommonJsInterface;
import com.cytatro.inews.common.web.js.IJsInterface;
import com.cytatro.inews.common.web.js.ShareJsInterface;
import com.cytatro.inews.common.web.js.pceggs.PcEggsJsInterface;
import com.cytatro.inews.common.web.js.wall.PlaymeJsInterface;
import com.cytatro.inews.common.web.js.XianwanJsInterface;
import com.cytatro.inews.splash.SplashActivity;
import com.cytatro.inews.widget.TouchWebView;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdApkDownloader;
import unnamed.AdApkDownloadListener;
import unnamed.AgentWebManager;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.Analytics;
import unnamed.DeviceIdUtils;
import unnamed.DownloadEvent;
import unnamed.DownloadNotifier;
import unnamed.DownloadRequest;
import unnamed.FileUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.HomeNavigator;
import unnamed.ResourceHelper;
import unnamed.ToastUtils;
import unnamed.UrlBuilder;
import unnamed.UrlOverrideHandler;
import unnamed.UrlParamParser;
import unnamed.UserManager;
import unnamed.WebSessionHelper;
import unnamed.WxApiHolder;
import unnamed.StringUtils;

/**
 * Web页面
 */
public class CommonWebActivity extends BaseActivity
        implements RingProgressBar.OnProgressListener, TouchWebView.OnEventListener {

    /**
     * CommonWebActivity_ViewBinding assigns these five view fields, so they are null before
     * binding and after unbind.
     */
    CommonHeadView mChvHeadView;
    FrameLayout mFlWebview;
    public TextView tvHotWordTips;
    public RingProgressBar mRingProgressBar;
    public View mloadingLayout;

    protected String url;
    protected String title;
    protected String rightTitle;
    /**
     * Falls back to 1000 when the extra is missing, and most switches below compare against it.
     */
    protected int webFrom;
    protected boolean needParam;
    protected boolean showRingProgress = false;
    protected AgentWeb agentWeb;
    /**
     * Stays null unless isTouchWebViewEnabled is true. After AgentWeb is created, it is replaced
     * by the view AgentWeb actually uses.
     */
    protected WebView webView;
    /**
     * Maps each JavaScript-visible name to its bridge object. onDestroy walks this map to release
     * the objects that implement IJsInterface.
     */
    private ArrayMap<String, Object> jsInterfaces;
    /**
     * Created lazily on the first confirmed download and then reused. Progress and failure events
     * only act on it once it exists.
     */
    private AdDownloadFileProgressDialog downloadProgressDialog;
    /**
     * When false, titles reported by the page do not replace the header title.
     */
    boolean allowPageTitle = true;

    @Override
    public void onResume() {
        super.onResume();
        // AgentWeb is resumed and paused together with the base class tasks, so the page pauses
        // whenever the activity does.
        AgentWebManager.resume(agentWeb);
        resumeTasks();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        AgentWebManager.pause(agentWeb);
        pauseTasks();
    }

    /**
     * 跳转
     */
    public static void start(Context context, String url) {
        // The defaults are an empty title and right title, common parameters appended, and webFrom
        // 1000.
        start(context, url, "", true, 1000);
    }

    /**
     * 跳转
     */
    public static void start(Context context, String url, String title, int from) {
        start(context, url, title, "", true, from);
    }

    /**
     * 跳转
     */
    public static void start(Context context, String url, String title, boolean needParam, int from) {
        start(context, url, title, "", needParam, from);
    }

    /**
     * 跳转
     */
    public static void start(Context context, String url, String title, String rightTitle, int from) {
        start(context, url, title, rightTitle, true, from);
    }

    /**
     * 跳转
     *
     * @param needParam  是否加公共参数
     */
    public static void start(Context context, String url, String title, String rightTitle, boolean needParam, int from) {
        // These extra keys must match the ones handleIntent reads.
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_show_title", title);
        intent.putExtra("key_web_right_title", rightTitle);
        intent.putExtra("key_need_param", needParam);
        intent.putExtra("web_from", from);
        // A non-Activity context such as the application has no task to join, so startActivity
        // needs NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public String getPageTitle() {
        return "通用浏览网页";
    }

    @Override
    public final CommonHeadView getHeadView() {
        return mChvHeadView;
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        super.handleIntent(intent);
        url = intent.getStringExtra("web_url");
        // 是否从 URL 里解析
        if (StringUtils.isEmpty(url)) {
            // Besides returning the link's web_url, this can copy web_from and web_show_title from
            // the link into the intent.
            url = parseUrlFromIntent(intent);
            // 从 INTENT 和 URL 里都解析不出来则直接 finish
            if (StringUtils.isEmpty(url)) {
                // On a new activity, webFrom is still 0 here, so the splash redirect in finish is
                // not taken.
                finish();
                return;
            }
        }
        // These reads come after parseUrlFromIntent so they pick up any values that method copied
        // in from the link.
        title = intent.getStringExtra("web_show_title");
        rightTitle = intent.getStringExtra("key_web_right_title");
        webFrom = intent.getIntExtra("web_from", 1000);
        needParam = intent.getBooleanExtra("key_need_param", true);
        if (TextUtils.isEmpty(title)) {
            mChvHeadView.setCenterTitleVivible(false);
        } else {
            mChvHeadView.setCenterTitleVivible(true);
            mChvHeadView.setCenterTitle(title);
        }
        if (StringUtils.isEmpty(rightTitle)) {
            mChvHeadView.setRightTitleVivible(false);
        } else {
            mChvHeadView.setRightTitleVivible(true);
            mChvHeadView.setRightTitle(rightTitle);
        }
        // Only 1003 shows the ring bar. For example, webFrom 1000 leaves showRingProgress false
        // and the bar GONE.
        switch (webFrom) {
            case 1003:
                showRingProgress = true;
                mRingProgressBar.setVisibility(View.VISIBLE);
                break;
            default:
                showRingProgress = false;
                mRingProgressBar.setVisibility(View.GONE);
                break;
        }
        // 1031, 1005, 1006 and 1007 keep the header title fixed. Every other value lets
        // onReceivedTitle replace it.
        switch (webFrom) {
            case 1031:
                allowPageTitle = false;
                break;
            case 1007:
            case 1006:
            case 1005:
                allowPageTitle = false;
                break;
            default:
                allowPageTitle = true;
                break;
        }
        // finish also checks for 1002, so such pages both clear the session here and may open the
        // splash screen when closed.
        if (webFrom == 1002) {
            WebSessionHelper.clear();
        }
    }

    /**
     * event.type selects the branch: 1001 asks for confirmation and starts a download, 1002
     * reports progress, and 1003 reports a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDoalApkDialog(DownloadEvent event) {
        switch (event.type) {
            case 1001:
                // Nothing downloads until the user confirms in this bottom sheet.
                DownloadFileBottomDialog dialog = DownloadFileBottomDialog.newInstance();
                dialog.onConfirmListener = () -> {
                    String url = event.url;
                    String fileName = event.fileName;
                    if (downloadProgressDialog == null) {
                        downloadProgressDialog = AdDownloadFileProgressDialog.newInstance();
                    }
                    // The dialog is shown even when this url is already downloading. In that case
                    // no new task starts, and the text is refreshed only by later 1002 events.
                    downloadProgressDialog.show(CommonWebActivity.this);
                    downloadProgressDialog.updateProgressText("正在下载中..." + event.progress + "%");
                    Context applicationContext = getApplicationContext();
                    // 未在下载中则建立通知并开始下载
                    if (!AdApkDownloader.TaskManager.Holder.getInstance().downloadingUrls.contains(url)) {
                        DownloadNotifier notifier = new DownloadNotifier(applicationContext);
                        notifier.listener = new AdApkDownloadListener(url, fileName);
                        notifier.notificationManager = (NotificationManager) notifier.context.getSystemService("notification");
                        // Notification channels exist only from Oreo. The id "download" must match
                        // the channel id given to the builder below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel("download", "download_ad_apk",
                                    NotificationManager.IMPORTANCE_MIN);
                            notifier.notificationManager.createNotificationChannel(channel);
                        }
                        notifier.builder = new NotificationCompat.Builder(notifier.context, "download");
                        // The notification is ongoing, alerts only once and has minimum priority,
                        // so progress updates do not keep alerting.
                        notifier.builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS).setOngoing(true).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_MIN)
                                .setContentTitle("正在下载").setContentText("")
                                .setShowWhen(false).setSmallIcon(R.mipmap.ic_launcher);
                        if (notifier.action != null) {
                            notifier.builder.addAction(notifier.action);
                        }
                        // URLUtil.isNetworkUrl accepts http and https. Any other scheme posts a
                        // 1003 event, which this method's 1003 branch handles by dismissing the
                        // dialog and showing the error toast.
                        if (!URLUtil.isNetworkUrl(url)) {
                            EventBus.getDefault().post(new DownloadEvent(1003, "", ""));
                        } else {
                            // Any existing file at this path is deleted first. Together with
                            // resumeEnabled false, each download starts from an empty file.
                            File file = FileUtils.createFile(FileUtils.getDownloadDir(), "app");
                            if (file.exists()) {
                                file.delete();
                            }
                            DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder(url, file);
                            requestBuilder.fileName = fileName;
                            requestBuilder.resumeEnabled = false;
                            requestBuilder.priority = 80;
                            requestBuilder.wifiOnly = false;
                            DownloadRequest request = requestBuilder.build();
                            AdApkDownloader.TaskManager taskManager = AdApkDownloader.TaskManager.Holder.getInstance();
                            try {
                                // If enqueue throws, the exception is printed and the url is not
                                // added to downloadingUrls.
                                taskManager.downloader.enqueue(request, notifier);
                                taskManager.downloadingUrls.add(request.url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                dialog.show(this);
                break;
            case 1002:
                // For example, progress 45 updates the text to show 45%, and progress 100 closes
                // the dialog. Without a dialog, the event is ignored.
                if (downloadProgressDialog != null) {
                    downloadProgressDialog.updateProgressText("正在下载中..." + event.progress + "%");
                    if (event.progress == 100) {
                        downloadProgressDialog.dismiss();
                    }

                }
                break;
            case 1003:
                // If no dialog was ever created, the failure is ignored and no toast appears.
                if (downloadProgressDialog != null) {
                    downloadProgressDialog.dismiss();
                    runOnUiThread(CommonWebActivity::showDownloadError);

                }
                break;
            default:
                break;
        }
    }

    private static void showDownloadError() {
        ToastUtils.show("下载错误");
    }

    /**
     * Returns "" when the intent has no data, when web_url is absent, or when web_url fails the
     * server-root check.
     */
    private String parseUrlFromIntent(Intent intent) {
        Uri data = intent.getData();
        String url = "";
        if (data == null) {
            return "";
        }
        String dataString = data.toString();
        try {
            // Any exception in this block, for example Integer.valueOf on a non-numeric web_from,
            // is printed and finish() is called. The url read up to that point is still returned.
            Map<String, String> map = UrlParamParser.parse(dataString);
            Set<String> keys = map.keySet();
            if (keys.contains("web_url")) {
                url = map.get("web_url");
                // A link from outside opens only the app server's own pages.
                if (StringUtils.isEmpty(url) || !url.startsWith(UrlBuilder.build("/"))) {
                    return "";
                }
            }
            // web_from and web_show_title are written back into the intent so handleIntent reads
            // them like ordinary extras.
            if (keys.contains("web_from")) {
                String from = map.get("web_from");
                if (!StringUtils.isEmpty(from)) {
                    // 保存 from 如果存在
                    intent.putExtra("web_from", Integer.valueOf(from));
                }
            }
            if (keys.contains("web_show_title")) {
                String showTitle = map.get("web_show_title");
                if (!StringUtils.isEmpty(showTitle)) {
                    // 保存 title 如果存在
                    intent.putExtra("web_show_title", showTitle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        return url;
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Returns false in this class, so webView stays null and AgentWeb creates its own view,
        // unless a subclass overrides it.
        if (isTouchWebViewEnabled()) {
            TouchWebView touchWebView = new TouchWebView(this);
            touchWebView.onEventListener = this;
            webView = touchWebView;
        } else {
            webView = null;
        }
        // In debug builds, remote WebView debugging is turned on from KitKat.
        if (AppContext.debug) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // webView is non-null here only for a TouchWebView, so this cookie setting is skipped
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (webView != null) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
        }
        if (isTouchWebViewEnabled()) {
            if (isRingProgressShown()) {
                mRingProgressBar.setOnProgressListener(this);
            }
        }
        // 1030 uses the create overload without custom clients or go(). Every other value passes
        // this class's chrome and view clients and loads the url with the common parameters
        // appended.
        if (webFrom == 1030) {
            agentWeb = AgentWebManager.create(this, mFlWebview, webView,
                    appendParams(url));
        } else {
            agentWeb = AgentWebManager.create(this, mFlWebview, webView, false,
                    createWebChromeClient(),
                    createWebViewClient()).go(appendParams(url));
        }
        // From here on, webView is the view AgentWeb loaded, so back navigation, the bridges and
        // onDestroy all act on that view.
        webView = agentWeb.getWebCreator().getWebView();
        // WebView KeyEvent 监听
        agentWeb.getWebCreator().getWebView().setOnKeyListener(this::handleKeyEvent);
        // Each key is the name under which page JavaScript reaches the matching Java object.
        jsInterfaces = new ArrayMap<>();
        ShareJsInterface shareJsInterface = ShareJsInterface.newInstance(this);
        jsInterfaces.put("_inews_share_android_", shareJsInterface);

        CommonJsInterface commonJsInterface = CommonJsInterface.newInstance(this);
        jsInterfaces.put("_inews_android_", commonJsInterface);
        // This receives the replaced webView, not the possibly null one passed to AgentWeb.
        commonJsInterface.setWebView(webView);

        XianwanJsInterface xianwanJsInterface =
                XianwanJsInterface.newInstance(webView, this);
        jsInterfaces.put("android", xianwanJsInterface);
        jsInterfaces.put("_inews_pceggs_android_", new PcEggsJsInterface(webView, this));
        jsInterfaces.put("_inews_playme_android_", new PlaymeJsInterface(this, webView));
        // All five bridges are registered in one call once the map is complete.
        agentWeb.getJsInterfaceHolder().addJavaObjects(jsInterfaces);
    }

    private String appendParams(String url) {
        // When needParam is false, the url is returned unchanged.
        if (isNeedParam()) {
            Map<String, String> params = new HashMap<>();
            // The common parameters go in first, so the keys put afterwards override any with the
            // same name. For example, with notifications enabled, a production config and WeChat
            // installed, the url gets notify=1, env=1 and isWxInstalled=1.
            params.putAll(CommonParams.getCommonParams());
            params.put("invite_code", UserManager.getInstance().getInviteCode());
            params.put("notify", String.valueOf(NotificationManagerCompat.from(AppContext.context)
                    .areNotificationsEnabled() ? 1 : 0));
            params.put("env", String.valueOf(AppConfig.Holder.getInstance()
                    .isProduction() ? 1 : 0));
            params.put("isWxInstalled", String.valueOf(WxApiHolder.getInstance().api.isWXAppInstalled() ? 1 : 0));
            params.put("did", DeviceIdUtils.getDeviceId(AppContext.context));
            url = CommonParams.buildUrl(url, params);
        }
        return url;
    }

    private boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN can be consumed, and only when the page has history.
        // Otherwise false lets the activity handle back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return goBackIfPossible();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and the activity closes only from the first page.
        if (!goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    /**
     * 是否需要参数
     *
     * @return
     */
    protected boolean isNeedParam() {
        return needParam;
    }

    /**
     * 是否显示 Ring Progress
     *
     * @return
     */
    protected boolean isRingProgressShown() {
        return showRingProgress;
    }

    /**
     * 是否开启触摸 WebView
     *
     * @return
     */
    protected boolean isTouchWebViewEnabled() {
        return false;
    }

    /**
     * The key listener, onBackPressed and the left header button all share this method, so they
     * navigate the same way.
     */
    private boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Touch and progress callbacks from the ring bar have no effect here.
     */
    @Override
    public final void onProgressTouch(float progress, float radian) {
    }

    @Override
    public final void onHeadLeftClick(@NonNull View view) {
        if (!goBackIfPossible()) {
            super.onHeadLeftClick(view);
        }
    }

    @Override
    public final void onHeadRightClick(@NonNull View view) {
        // From webFrom 1007, the right button opens the apprentice management page with webFrom
        // 1006, which handleIntent treats as a fixed-title page.
        if (webFrom == 1007) {
            // 跳转至新徒弟管理页面
            CommonWebActivity.start(this, UrlBuilder.build("/yuedu/apprentice/management"),
                    ResourceHelper.getString(R.string.task_center_disciple_manager_title_text), true, 1006);
            Analytics.onEvent("disciple_manager_click");
            return;
        }
        super.onHeadRightClick(view);
    }

    @Override
    public void onProgressUpdate(float cur) {
    }

    @Override
    public void finish() {
        super.finish();
        // When the page came with webFrom 1002 and HomeNavigator.opened is false, the splash
        // screen is started after closing.
        if (webFrom == 1002 && !HomeNavigator.opened) {
            SplashActivity.start(this);
        }
    }

    @Override
    public void onProgressClick(RingProgressBar progressView) {
    }

    /**
     * 显示 Ring Progress Bar
     */
    protected void showProgressBar() {
        // Requires isTouchWebViewEnabled, which is false in this class, so visibility changes only
        // in subclasses that enable it.
        if (mRingProgressBar != null && isTouchWebViewEnabled()) {
            if (isRingProgressShown() && mRingProgressBar.getVisibility() != View.VISIBLE) {
                mRingProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @CallSuper
    @Nullable
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {

            @Override
            public final void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // Updates are ignored when the header is unbound, allowPageTitle is false or the
                // title is empty.
                if (mChvHeadView != null && allowPageTitle) {
                    if (StringUtils.isNotEmpty(receivedTitle)) {
                        mChvHeadView.setCenterTitle(receivedTitle);
                    }
                }
            }

            @Override
            public final void onProgressChanged(WebView view, int cur) {
                // The VdsAgent calls bracket the super call on each progress change.
                VdsAgent.onProgressChangedStart(view, cur);
                super.onProgressChanged(view, cur);
                VdsAgent.onProgressChangedEnd(view, cur);
            }
        };
    }

    @CallSuper
    @Nullable
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {

            // Created on the first URL override using the WebView's context, then reused for later
            // URLs.
            private UrlOverrideHandler urlHandler;

            // Both page commit and page finish call showProgressBar, so the ring bar can appear as
            // soon as content becomes visible.
            @Override
            public final void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                showProgressBar();
            }

            private boolean handleUrl(WebView view, String url) {
                if (urlHandler == null) {
                    urlHandler = new UrlOverrideHandler(view.getContext());
                }
                return urlHandler.handleUrl(view, url);
            }

            // Newer platforms call the request-based overload and older ones the string overload.
            // Both go through handleUrl, so they behave the same.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(view, request.getUrl().toString());
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgressBar();
            }
        };
    }

    @Override
    public void onDestroy() {
        // The bridges are released before the TouchWebView and AgentWeb are torn down and before
        // super.onDestroy.
        if (jsInterfaces != null) {
            Collection<Object> interfaces = jsInterfaces.values();
            if (interfaces != null) {
                for (Object obj : interfaces) {
                    // Only bridges that implement IJsInterface get the onDestory callback. Others
                    // are simply dropped with the map.
                    if (obj instanceof IJsInterface) {
                        ((IJsInterface) obj).onDestory();
                    }
                }
            }
        }
        if (webView != null) {
            if (webView instanceof TouchWebView) {
                ((TouchWebView) webView).release();
            }
        }
        AgentWebManager.destroy(agentWeb);
        super.onDestroy();
    }

    @Override
    public void onTouchDown(TouchWebView touchWebView) {
    }

    @Override
    public void onScrollChanged(TouchWebView touchWebView, float lastY, float currentY) {
    }
}
