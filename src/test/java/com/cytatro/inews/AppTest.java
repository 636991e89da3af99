/*
 * Checks the app's start: a cold launch runs through the splash to the home screen with its tabs
 * and writes the user report to the log. It also checks that a ":web" process runs only the core
 * setup, and that the launch counters kept in SpHelper reset on the first launch of a day.
 * launchAgain runs a second App's onCreate on the same storage to act as a later launch.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.cytatro.inews.base.App;
import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.home.tab.HomeTabView;
import com.cytatro.inews.splash.SplashActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import unnamed.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootsFromTheManifestThroughTheSplashToHomeWithItsTabs() throws Exception {
        Activity splash = Phone.launch(1);
        assertEquals(SplashActivity.class, splash.getClass());
        // Leaving the splash must land on HomeActivity, otherwise the cast fails.
        HomeActivity home = (HomeActivity) Phone.run(splash, 2);
        TabWidget tabs = ((TabHost) home.findViewById(R.id.fragment_tab_host)).getTabWidget();
        // The home screen has four tabs, and the fourth is titled 我的.
        assertEquals(4, tabs.getChildCount());
        assertEquals("我的", ((HomeTabView) tabs.getChildAt(3)).getTabTitle().getText().toString());
        // The last line of App.onCreate writes the user report to the log that it opened.
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "xlog/inews.log").toPath()), "UTF-8");
        assertTrue(log.contains("用户信息"));
    }

    @Test
    public void webProcessRunsOnlyTheCoreSetup() {
        ActivityManager.RunningAppProcessInfo web = new ActivityManager.RunningAppProcessInfo();
        // The process list is set to a single ":web" process with this test's pid, so App.onCreate
        // takes the web process path.
        web.processName = app.getPackageName() + ":web";
        web.pid = Process.myPid();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(web));
        // Reset to zero so that a value still zero after onCreate shows the timing step was
        // skipped.
        App.startTimeMillis = 0;
        app.onCreate();
        // In the web process the crash reporter is set up with app id "web".
        assertEquals("web", CrashReport.appId);
        assertEquals(0, App.startTimeMillis);
    }

    @Test
    public void launchCountersResetOnTheFirstLaunchOfADay() {
        // The test's own app start counts as the first launch today.
        assertEquals(1, SpHelper.get("key_app_start_count", 0));
        SpHelper.put("key_gaojia_dialog_count", 3);
        SpHelper.put("key_gaojia_tips_share_dialog_count", 3);
        // A launch on the same day raises the start count to 2 and leaves the dialog counts at 3.
        launchAgain();
        assertEquals(2, SpHelper.get("key_app_start_count", 0));
        assertEquals(3, SpHelper.get("key_gaojia_dialog_count", 0));

        // A stored date in the past makes the next launch the first of a new day. The start count
        // goes back to 1 and both dialog counts are set to 0; the -1 defaults show that the keys
        // were actually written.
        SpHelper.put("key_app_last_start_date", "2000-01-01");
        launchAgain();
        assertEquals(1, SpHelper.get("key_app_start_count", 0));
        assertEquals(0, SpHelper.get("key_gaojia_dialog_count", -1));
        assertEquals(0, SpHelper.get("key_gaojia_tips_share_dialog_count", -1));
    }

    /** A new process's App on the same storage. */
    private void launchAgain() {
        App again = new HostApp();
        // Attaching the running app's base context gives the new App the same preferences, so
        // onCreate sees the stored counters and date.
        again.attachBaseContext(app.getBaseContext());
        again.onCreate();
    }
}
