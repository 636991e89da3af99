package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.task.taskcenter.v2.TaskCenterV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CodeEvent;
import unnamed.EventBusHolder;
import unnamed.UrlBuilder;

/** The task center pages: the make-money tab (v3) and its own screen (v2). */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @Test
    public void theMakeMoneyTabLoadsTheTaskCenterPageAndCodeEventsReloadIt() {
        HomeActivity home = (HomeActivity) Phone.run(Phone.launch(1), 2);
        TabHost tabs = home.findViewById(R.id.fragment_tab_host);
        tabs.getTabWidget().getChildAt(2).performClick();
        Phone.idle(1);

        WebView page = webView(home);
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertTrue(loaded.toString(), loaded.toString().startsWith(UrlBuilder.build("/yuedu/taskcenter") + "?"));
        assertEquals("true", loaded.getQueryParameter("first"));
        assertEquals("0", loaded.getQueryParameter("isWxInstalled"));
        for (String name : new String[]{"getWithdrawCount", "notify", "env", "regTime", "did", "vc"}) {
            assertNotNull(name, loaded.getQueryParameter(name));
        }
        assertNotNull(shadowOf(page).getJavascriptInterface("_inews_android_"));
        assertNotNull(shadowOf(page).getJavascriptInterface("_inews_share_android_"));

        EventBusHolder.getInstance().post(new CodeEvent<>(1001));
        assertEquals("reloadTaskData()", shadowOf(page).getLastEvaluatedJavascript());
        EventBusHolder.getInstance().post(new CodeEvent<>(1000));
        Uri reloaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("false", reloaded.getQueryParameter("first"));
    }

    @Test
    public void theV2ScreenReloadsOn1003AndOpensTheSplashWhenOpenedFromTheReminder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCenterV2Activity.class).putExtra("where_from", 1002);
        ActivityController<TaskCenterV2Activity> screen = Robolectric.buildActivity(TaskCenterV2Activity.class, intent).setup();
        WebView page = webView(screen.get());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(UrlBuilder.build("/yuedu/taskcenter") + "?"));
        assertNotNull(shadowOf(page).getJavascriptInterface("_inews_android_"));

        screen.newIntent(new Intent(intent).putExtra("where_from", 1003));
        assertEquals(1, shadowOf(page).getReloadInvocations());

        screen.newIntent(intent);
        screen.get().finish();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("com.cytatro.inews.splash.SplashActivity", next.getComponent().getClassName());
    }

    static WebView webView(android.app.Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(R.id.fl_webview)).getChildAt(0);
    }
}
