/*
 * Hosts the task center web page in a full-screen activity. initWebView builds the page URL from
 * the shared request parameters plus the user's invite code, loads it through AgentWeb and exposes
 * two Java objects to the page's JavaScript. Back presses, from both the hardware key inside the
 * WebView and the header's left button, first step back through the page history and reach the
 * activity only when there is none. The where_from extra read in handleIntent decides whether a
 * new intent reloads the page and whether finishing returns to the splash screen. The AgentWeb
 * instance is paused, resumed and destroyed along with the activity.
 */
package com.cytatro.inews.task.taskcenter.v2;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.cytatro.common.widget.CommonHeadView;
import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.common.http.net.CommonParams;
import com.cytatro.inews.common.web.js.CommonJsInterface;
import com.cytatro.inews.common.web.js.IJsInterface;
import com.cytatro.inews.common.web.js.ShareJsInterface;
import com.cytatro.inews.splash.SplashActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.AgentWebManager;
import unnamed.HomeNavigator;
import unnamed.UrlBuilder;
import unnamed.UserManager;

/**
 * 任务中心
 */
@Deprecated
public class TaskCenterV2Activity extends BaseActivity {
  private static final String logTag = LogTag.TASK.tagName;
  private static final String taskCenterUrl = UrlBuilder.build("/yuedu/taskcenter");
  @BindView(R.id.chv_head_view)
  CommonHeadView mChvHeadView;
  @BindView(R.id.fl_webview)
  FrameLayout mFlWebview;

  private int whereFrom;
  private AgentWeb agentWeb;
  private String currentUrl;
  private WebView webView;

  /**
   * Maps each JavaScript-visible name to its bridge object, kept as a field so onDestroy can
   * notify the same instances that were registered.
   */
  ArrayMap<String, Object> jsInterfaces = new ArrayMap<>();

  @Override
  public final int getLayoutId() {
    return R.layout.activity_task_center_v2;
  }

  @Override
  public final CommonHeadView getHeadView() {
    return mChvHeadView;
  }

  @Override
  public final void initWebView() {
    super.initWebView();
    final Map<String, String> params = new HashMap<>();
    params.putAll(CommonParams.getCommonParams());
    params.put("invite_code", UserManager.getInstance().getInviteCode());
    currentUrl = CommonParams.buildUrl(taskCenterUrl, params);

    // No custom web view or clients are supplied here, only the container the web view is placed
    // in.
    agentWeb = AgentWebManager.create(this, mFlWebview, null, false, null, null)
                             .go(currentUrl);

    jsInterfaces.put("_inews_share_android_", ShareJsInterface.newInstance(this));
    jsInterfaces.put("_inews_android_", CommonJsInterface.newInstance(this));
    // The map keys are the names the page script uses to reach each object.
    agentWeb.getJsInterfaceHolder().addJavaObjects(jsInterfaces);

    webView = agentWeb.getWebCreator().getWebView();
    //点击手机返回键
    webView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only ACTION_DOWN is handled, so one press steps back once; returning true consumes the
        // key, while false lets the activity's normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          //表示按返回键
          return goBackIfPossible();
        }
        return false;
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    AgentWebManager.resume(agentWeb);
  }

  /**
   * Shared by the hardware back key and the header button: returns true only when the web view
   * exists and had history to go back to, for example after following one link inside the task
   * center.
   */
  final boolean goBackIfPossible() {
    if (webView != null) {
      if (webView.canGoBack()) {
        webView.goBack();
        return true;
      }
    }

    return false;
  }

  @Override
  public final void onHeadLeftClick(@NonNull View view) {
    if (!goBackIfPossible()) {
      super.onHeadLeftClick(view);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    AgentWebManager.pause(agentWeb);
  }

  @Override
  public final void handleIntent(@NonNull Intent intent) {
    super.handleIntent(intent);
    // Defaults to 1000 when the extra is absent; the stored value is read again later by finish().
    whereFrom = intent.getIntExtra("where_from", 1000);
    switch (whereFrom) {
      case 1003:
      case 1004:
        // Values 1003 and 1004 reload the current page; while agentWeb is still null, the request
        // is dropped.
        if (agentWeb != null) {
          agentWeb.getUrlLoader().reload();
        }

        break;
    }
  }

  @Override
  public void finish() {
    super.finish();
    // This runs after super.finish(). A screen opened with 1002 hands back to the splash screen
    // unless the home screen is still open.
    if (whereFrom == 1002 && !HomeNavigator.opened) {
      SplashActivity.start(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AgentWebManager.destroy(agentWeb);
    // Bridges are told of the teardown after AgentWeb itself is destroyed, and only those
    // implementing IJsInterface are notified.
    Collection<Object> objects = jsInterfaces.values();
    if (objects != null) {
      for (Object object : objects) {
        if (object instanceof IJsInterface) {
          ((IJsInterface) object).onDestory();
        }
      }
    }
  }
}
