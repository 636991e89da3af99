/*
 * Shows the task center web page as a fragment with pull-to-refresh. initViews builds the page URL
 * from buildParams, which adds user, device, notification and environment flags to the shared
 * request parameters, then creates the web view through AgentWeb and registers three JavaScript
 * bridges. A full reload rebuilds the URL so every flag is current; it runs on pull-to-refresh and
 * on an EventBus CodeEvent with code 1000, while code 1001 only asks the page script to refresh
 * its data. The web view client stops the refresh spinner when a page finishes. AgentWeb is torn
 * down with the view, and the bridges are notified when the fragment is destroyed.
 */
package com.cytatro.inews.task.taskcenter.v3;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IUrlLoader;
import com.cytatro.inews.R;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.common.http.net.CommonParams;
import com.cytatro.inews.common.web.cache.InewsCacheWebView;
import com.cytatro.inews.common.web.js.CommonJsInterface;
import com.cytatro.inews.common.web.js.IJsInterface;
import com.cytatro.inews.common.web.js.ShareJsInterface;
import com.cytatro.inews.home.tab.article.model.YueduJsInterface;
import com.cytatro.inews.widget.TouchWebView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.AgentWebManager;
import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.CodeEvent;
import unnamed.DeviceIdUtils;
import unnamed.ResourceHelper;
import unnamed.SpHelper;
import unnamed.UrlBuilder;
import unnamed.UserManager;
import unnamed.WxApiHolder;

/**
 * 任务中心
 */
public class TaskCenterFragment extends BaseFragment {

  private static final String logTag = LogTag.TASK.tagName;

  private static final String taskCenterUrl = UrlBuilder.build("/yuedu/taskcenter");

  FrameLayout mFlWebview;

  SwipeRefreshLayout swipeRefreshLayout;

  private int whereFrom;
  private AgentWeb agentWeb;
  private String currentUrl;
  WebView webView;
  private long lastLoadTime;

  /**
   * The value is read back by initArguments, which defaults to 1000 when it is missing.
   */
  public static TaskCenterFragment newInstance(int whereFrom) {
    final Bundle args = new Bundle();
    args.putInt("where_from", whereFrom);
    final TaskCenterFragment fragment = new TaskCenterFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_task_center_v3;
  }

  ArrayMap<String, Object> jsInterfaces = new ArrayMap<>();

  @Override
  public final void initArguments(@NonNull Bundle arguments) {
    super.initArguments(arguments);
    whereFrom = arguments.getInt("where_from", 1000);
  }

  /**
   * Pull-to-refresh does a full reload with a freshly built URL rather than reloading the old one.
   */
  private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout
      .OnRefreshListener() {
    @Override
    public final void onRefresh() {
      reload();
    }
  };


  @Override
  public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.initViews(view, savedInstanceState);

    swipeRefreshLayout.setColorSchemeColors(ResourceHelper.getColor(R.color.colorAccent));
    swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    // A swipe starts a refresh only when the page is scrolled to its top; while no web view
    // exists, the callback reports that it can scroll up, which keeps the refresh gesture off.
    swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
      @Override
      public boolean canChildScrollUp(@NonNull final SwipeRefreshLayout parent, @Nullable final View child) {
        if (webView != null) {
          return webView.getScrollY() > 0;
        }
        return true;
      }
    });

    lastLoadTime = SystemClock.elapsedRealtime();
    currentUrl = buildUrl();

    WebView mWebView = null;
    // useCacheWebView is initialised false, so as the code stands the TouchWebView branch is
    // taken.
    if (useCacheWebView) {
      mWebView = new InewsCacheWebView(getContext());
    } else {
      mWebView = new TouchWebView(getContext());
    }
    agentWeb = AgentWebManager.create(getActivity(), mFlWebview,
        mWebView, false,
        webChromeClient, webViewClient)
                             .go(currentUrl);

    webView = agentWeb.getWebCreator()
                      .getWebView();
    webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    jsInterfaces.put("_inews_share_android_", ShareJsInterface.newInstance(getActivity(), 1001));
    CommonJsInterface commonJsInterface = CommonJsInterface.newInstance(getActivity());
    jsInterfaces.put("_inews_android_", commonJsInterface);
    jsInterfaces.put("_inews_yuedu_android_", YueduJsInterface.newInstance(getActivity()));
    // The common bridge also receives the web view instance, which exists only after AgentWeb has
    // created it above.
    commonJsInterface.setWebView(webView);
    agentWeb.getJsInterfaceHolder()
            .addJavaObjects(jsInterfaces);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true); //允许使用js

    afterInitView();

    // This runs after currentUrl was built, so the first visit's URL still carries first=true.
    SpHelper.put("key_home_first_taskcenter", Boolean.FALSE); //是否第一次进任务中心

  }

  private boolean useCacheWebView = false;

  private WebChromeClient webChromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(WebView view, int progress) {
      VdsAgent.onProgressChangedStart(view, progress);
      super.onProgressChanged(view, progress);
      VdsAgent.onProgressChangedEnd(view, progress);
    }
  };
  private WebViewClient webViewClient = new WebViewClient() {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if (swipeRefreshLayout != null) {
        swipeRefreshLayout.setRefreshing(false);
      }
    }
  };

  public String buildUrl() {
    final Map<String, String> params = buildParams();
    String url = CommonParams.buildUrl(taskCenterUrl, params);


    return url;
  }

  @NonNull
  protected static Map<String, String> buildParams() {
    final Map<String, String> params = new HashMap<>();
    params.putAll(CommonParams.getCommonParams());
    params.put("invite_code", UserManager.getInstance()
                                         .getInviteCode());
    // The flag defaults to TRUE until initViews stores FALSE; for example, on a fresh install the
    // first URL has first=true and every later reload has first=false.
    if ((Boolean) SpHelper.get("key_home_first_taskcenter", Boolean.TRUE)) {
      params.put("first", "true");
    } else {
      params.put("first", "false");
    }
    params.put("getWithdrawCount", String.valueOf(UserManager.getInstance()
                                                             .getWithdrawCount()));
    // Notification permission and WeChat presence are sent as 1 or 0, and env is 1 outside
    // production.
    params.put("notify", String.valueOf(NotificationManagerCompat.from(AppContext.context)
                                                                 .areNotificationsEnabled() ? 1 : 0));
    params.put("env", String.valueOf(!AppConfig.Holder.getInstance().isProduction() ? 1 : 0));
    params.put("isWxInstalled", String.valueOf(WxApiHolder.getInstance().api.isWXAppInstalled() ? 1 : 0));
    params.put("regTime", String.valueOf(UserManager.getInstance()
                                                    .getRegTime()));
    params.put("did", DeviceIdUtils.getDeviceId(AppContext.context));
    return params;
  }

  public final void reload() {
    // The URL is rebuilt on every reload, so parameters such as first, notify and getWithdrawCount
    // reflect the current state.
    lastLoadTime = SystemClock.elapsedRealtime();
    if (agentWeb != null && agentWeb.getUrlLoader() != null) {
      IUrlLoader urlLoader = agentWeb.getUrlLoader();
      String url = buildUrl();
      urlLoader.loadUrl(url);
      boolean handled = false;
      // The two VdsAgent checks are exclusive through handled: the second is tried only when the
      // first returns false.
      if (VdsAgent.isRightClass("com/just/agentweb/IUrlLoader", "loadUrl", "(Ljava/lang/String;)V",
          "android/webkit/WebView")) {
        VdsAgent.loadUrl((View) urlLoader, url);
        handled = true;
      }
      if (!handled && VdsAgent.isRightClass("com/just/agentweb/IUrlLoader", "loadUrl", "(Ljava/lang/String;)V",
          "com/tencent/smtt/sdk/WebView")) {
        VdsAgent.loadUrl((View) urlLoader, url);
      }
    }
  }

  @Override
  public void onPause() {
    // AgentWeb's lifecycle hooks run only on API 23 and above; pausing happens before
    // super.onPause and resuming after super.onResume.
    if (agentWeb != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      agentWeb.getWebLifeCycle()
              .onPause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (agentWeb != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      agentWeb.getWebLifeCycle()
              .onResume();
    }
  }

  @Override
  public final void onViewDestroyed() {
    // AgentWeb is destroyed with the view, while the JavaScript bridges are notified later, in
    // onDestroy.
    super.onViewDestroyed();
    if (agentWeb != null) {
      agentWeb.destroy();
    }
    clearReferences();
  }

  /**
   * Delivered on the main thread, which the web view calls below require.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refresh(@NonNull CodeEvent codeEvent) {
    switch (codeEvent.code) {
      case 1000:
        reload();
        new StringBuilder("任务中心，reload：")
            .append(buildUrl());
        break;

      case 1001:
        if (agentWeb != null) {
          // Calls the page's reloadTaskData() function, refreshing its data without loading the
          // URL again.
          agentWeb.getJsAccessEntrace()
                  .quickCallJs("reloadTaskData()");
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Collection<Object> objects = jsInterfaces.values();
    if (objects != null) {
      for (Object object : objects) {
        if (object instanceof IJsInterface) {
          ((IJsInterface) object).onDestory();
        }
      }
    }
  }

  @Override
  public String getPageName() {
    return "任务中心访问次数";
  }
}
