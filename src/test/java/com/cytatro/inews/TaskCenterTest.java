/*
 * Robolectric tests drive the task center through real activities, fragments, EventBus and HttpApi
 * requests. They check the URLs loaded into the page's WebView, its JavaScript interfaces, view
 * states, toasts, notifications and the intents each screen starts. The signed-in user lives in
 * the UserManager singleton and outlives a single test, so signOut clears it after every test.
 * signIn, text and webView are package-visible and are reused by TaskPagesTest. The last test ties
 * the red-packet reminder to the v2 screen, because the reminder's notification carries the
 * where_from 1002 that the v2 test starts with.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.home.tab.me.MeFragment;
import com.cytatro.inews.task.disciple.DiscipleAwardActivity;
import com.cytatro.inews.task.invite.v2.view.EnterInviteV2Activity;
import com.cytatro.inews.task.read.ContinueReadDetailActivity;
import com.cytatro.inews.task.taskcenter.TaskRedPacketService;
import com.cytatro.inews.task.taskcenter.v1.TaskCenterActivity;
import com.cytatro.inews.task.taskcenter.v2.TaskCenterV2Activity;
import com.cytatro.inews.user.info.model.UserInfoResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiResult;
import unnamed.CodeEvent;
import unnamed.HttpApi;
import unnamed.RequestBuilder;
import unnamed.SpHelper;
import unnamed.UrlBuilder;
import unnamed.UserManager;

/** The task center: the make-money tab (v3), its own screen (v2), the native one (v1) and the red-packet reminder. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    @After
    public void signOut() {
        // Clearing the user here keeps a sign-in from one test out of the next, since some tests
        // expect to run signed out.
        UserManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void theMakeMoneyTabLoadsTheTaskCenterPageAndReloadsItsDataWhenChosen() {
        // Phone.run returns the activity that is in front after the extra seconds, and the cast
        // requires it to be HomeActivity rather than a splash or guide screen.
        HomeActivity home = (HomeActivity) Phone.run(Phone.launch(1), 2);
        TabHost tabs = home.findViewById(R.id.fragment_tab_host);
        // Child index 2 of the tab widget is the third tab, which is the one whose page is checked
        // below.
        tabs.getTabWidget().getChildAt(2).performClick();
        Phone.idle(1);

        WebView page = webView(home);
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // Only the prefix up to "?" is fixed, so the query parameters may come in any order; the
        // message argument prints the actual URL if the check fails.
        assertTrue(loaded.toString(), loaded.toString().startsWith(UrlBuilder.build("/yuedu/taskcenter") + "?"));
        assertEquals("true", loaded.getQueryParameter("first"));
        assertEquals("0", loaded.getQueryParameter("isWxInstalled"));
        // These parameters only need to be present; their values vary from run to run and are not
        // checked.
        for (String name : new String[]{"getWithdrawCount", "notify", "env", "regTime", "did", "vc"}) {
            assertNotNull(name, loaded.getQueryParameter(name));
        }
        assertNotNull(shadowOf(page).getJavascriptInterface("_inews_android_"));
        assertNotNull(shadowOf(page).getJavascriptInterface("_inews_share_android_"));

        // Choosing the tab both loads the page and evaluates reloadTaskData(), which is the last
        // script recorded on the WebView.
        assertEquals("reloadTaskData()", shadowOf(page).getLastEvaluatedJavascript());
        // The assertion right after the post relies on EventBus delivering code 1000 on the
        // posting thread. The reload it triggers switches the query from first=true to
        // first=false.
        EventBus.getDefault().post(new CodeEvent<>(1000));
        Uri reloaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("false", reloaded.getQueryParameter("first"));
    }

    @Test
    public void theV2ScreenReloadsOn1003AndOpensTheSplashWhenClosedFromTheReminderWithTheAppGone() {
        // where_from 1002 is the value the red-packet notification puts into its intent, as the
        // last test shows, so this starts the screen the way the reminder does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskCenterV2Activity.class).putExtra("where_from", 1002);
        ActivityController<TaskCenterV2Activity> screen = Robolectric.buildActivity(TaskCenterV2Activity.class, intent).setup();
        WebView page = webView(screen.get());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(UrlBuilder.build("/yuedu/taskcenter") + "?"));
        assertNotNull(shadowOf(page).getJavascriptInterface("_inews_android_"));

        // A new intent with where_from 1003 reloads the same WebView exactly once instead of
        // building a new page.
        screen.newIntent(new Intent(intent).putExtra("where_from", 1003));
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // Resetting to 1002 makes the finish below count as closing a screen that the reminder
        // opened.
        screen.newIntent(intent);
        ActivityController<HomeActivity> home = HomeFeedTest.home();
        // Starts recorded while home was being set up are cleared, so the null check below only
        // sees what finish() starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.get().finish();
        // While a HomeActivity is alive, closing the v2 screen starts nothing.
        assertNull("the home screen still runs", shadowOf(screen.get()).getNextStartedActivity());
        // Once home is destroyed, a freshly built v2 screen that finishes has nothing to fall back
        // on and must start the splash activity.
        home.pause().stop().destroy();
        TaskCenterV2Activity again = Robolectric.buildActivity(TaskCenterV2Activity.class, intent).setup().get();
        again.finish();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals("com.cytatro.inews.splash.SplashActivity", next.getComponent().getClassName());
    }

    @Test
    public void v1OpensFromTheMeTabShowsTheServersTaskStatesAndItsButtonsOpenTheirScreens() {
        // Signing in and claiming task 60022 set up the server-side task states that the v1 rows
        // are expected to show. The claim's own result is not checked.
        signIn("13800000001", "123456");
        RequestBuilder signinClaim = HttpApi.newRequest("/yuedu/yuedutask/simple").addParam("task_id", "60022");
        HttpApi.execute(signinClaim, Object.class);

        // A bare FragmentActivity hosts MeFragment so that the tap's startActivity can be read
        // from it without booting the home screen.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment synchronously, so getView() is already non-null on the
        // next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.getView().findViewById(R.id.tv_me_task_center).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskCenterActivity.class.getName(), opened.getComponent().getClassName());
        // Building v1 from the exact intent the tap started keeps any extras that MeFragment put
        // into it.
        TaskCenterActivity v1 = Robolectric.buildActivity(TaskCenterActivity.class, opened).setup().get();
        int grey = v1.getResources().getColor(R.color.main_text_color4);
        // The task states arrive through a request. The day-3 title turning grey is taken as the
        // sign that they have been applied, and only then are the other rows compared.
        Phone.waitFor(() -> title(v1, R.id.tiv_task_item_read_award_day03).getCurrentTextColor() == grey);

        assertEquals(View.VISIBLE, v1.findViewById(R.id.tiv_task_item_read_award).getVisibility());
        assertTrue(v1.findViewById(R.id.tv_day01).isSelected());
        assertFalse(v1.findViewById(R.id.tv_day02).isSelected());
        // Grey marks a finished task: day 1 and new task 1 are grey, while day 30 and new task 7
        // are not.
        assertEquals(grey, title(v1, R.id.tiv_task_item_read_award_day01).getCurrentTextColor());
        assertTrue(grey != title(v1, R.id.tiv_task_item_read_award_day30).getCurrentTextColor());
        assertEquals(grey, title(v1, R.id.tiv_task_item_read_award_new_task1).getCurrentTextColor());
        assertTrue(grey != title(v1, R.id.tiv_task_item_read_award_new_task7).getCurrentTextColor());
        assertEquals(View.VISIBLE, v1.findViewById(R.id.tiv_task_item_bind_wx).getVisibility());
        assertEquals(View.VISIBLE, v1.findViewById(R.id.tiv_task_item_enter_invitation_code).getVisibility());

        // The main looper is drained before and after the click, so any queued work and the work
        // the click posts have both run before the expanded panel is checked.
        shadowOf(Looper.getMainLooper()).idle();
        v1.findViewById(R.id.tiv_task_item_read_award).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, v1.findViewById(R.id.layout_view_read_award).getVisibility());
        Map<Integer, Class<?>> buttons = new HashMap<>();
        buttons.put(R.id.btn_task_item_read_award, ContinueReadDetailActivity.class);
        buttons.put(R.id.btn_task_item_read_news, HomeActivity.class);
        buttons.put(R.id.btn_task_item_enter_invitation_code, EnterInviteV2Activity.class);
        buttons.put(R.id.btn_task_item_invite_pupil, DiscipleAwardActivity.class);
        // HashMap order is arbitrary, but each click starts its own screen. getNextStartedActivity
        // removes the intent it returns, so each check only sees the start caused by that click.
        for (Map.Entry<Integer, Class<?>> button : buttons.entrySet()) {
            v1.findViewById(button.getKey()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button.getValue().getName(), shadowOf(v1).getNextStartedActivity().getComponent().getClassName());
        }
        v1.findViewById(R.id.btn_task_item_bind_wx).performClick();
        // With no app to bind installed, the bind button shows a toast instead of starting a
        // screen.
        assertEquals(v1.getString(R.string.login_wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRedPacketCountdownRunsFromTheSavedTimeAndTheReminderOpensV2() {
        ActivityController<TaskCenterActivity> ready = Robolectric.buildActivity(TaskCenterActivity.class).setup();
        // With no saved time, the ring shows the "get" text instead of a countdown.
        assertEquals(ready.get().getString(R.string.task_center_red_packet_get_text), text(ready.get(), R.id.circleTimeTextView));
        ready.pause().stop().destroy();

        // The last collection is saved as one hour ago, so the countdown should show
        // COUNT_TIME_MILLIS minus 3,600,000 ms. The extra 1000 ms and the 30 s tolerance allow for
        // rounding to whole seconds and the time the setup takes.
        long saved = System.currentTimeMillis() - 3600000L;
        SpHelper.put("key_task_center_red_packet_get_last_time", saved);
        ActivityController<TaskCenterActivity> counting = Robolectric.buildActivity(TaskCenterActivity.class).setup();
        long left = TaskCenterActivity.COUNT_TIME_MILLIS - 3600000L + 1000L;
        String[] shown = text(counting.get(), R.id.circleTimeTextView).split(":");
        // The ring text is read as hours:minutes:seconds; for example, "01:59:30" gives (1*3600 +
        // 59*60 + 30)*1000 = 7,170,000 ms.
        long shownMillis = (Long.parseLong(shown[0]) * 3600 + Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2])) * 1000;
        assertTrue(shownMillis + " ~ " + left, Math.abs(shownMillis - left) < 30000);

        // Pausing and stopping the counting screen starts TaskRedPacketService with the time still
        // left in key_left_timemillis.
        counting.pause().stop();
        Intent reminder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskRedPacketService.class.getName(), reminder.getComponent().getClassName());
        long serviceLeft = reminder.getLongExtra("key_left_timemillis", 0);
        assertTrue(serviceLeft + " ~ " + left, Math.abs(serviceLeft - left) < 30000);

        // Robolectric only records startService, so the service is created and given a start
        // command by hand, with flags 0 and startId 1.
        Robolectric.buildService(TaskRedPacketService.class, reminder).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two seconds before the time runs out, notification id 10000 must not be posted yet;
        // three seconds later the end has passed and it must be there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(serviceLeft - 2000));
        assertEquals(null, shadowOf(notifications).getNotification(10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Notification notification = shadowOf(notifications).getNotification(10000);
        // The notification's content intent must open the v2 screen with where_from 1002, which is
        // the case the v2 test covers.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TaskCenterV2Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1002, tap.getIntExtra("where_from", 0));
    }

    /** Signs in through the server replacement (a new phone registers). */
    static UserInfoResponse signIn(String phone, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("password", password);
        RequestBuilder login = HttpApi.newRequest("/yuedu/account/api/login").body(body);
        // post() turns the request into a POST that carries the phone and password body built
        // above.
        login.post();
        ApiResult<UserInfoResponse> result = HttpApi.execute(login, UserInfoResponse.class);
        // The returned user becomes the app's signed-in user until signOut stores null again.
        UserManager.getInstance().saveUserInfo(result.data);
        return result.data;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static TextView title(Activity screen, int row) {
        // Every task row reuses the same title id, so the title is looked up inside the given row
        // rather than across the whole screen.
        return screen.findViewById(row).findViewById(R.id.tv_task_item_title);
    }

    static WebView webView(android.app.Activity screen) {
        // The WebView is taken as the first child of the fl_webview container; the cast fails if
        // anything else sits at index 0.
        return (WebView) ((ViewGroup) screen.findViewById(R.id.fl_webview)).getChildAt(0);
    }
}
