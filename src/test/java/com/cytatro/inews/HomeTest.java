/*
 * Drives HomeActivity under Robolectric: the startup dialog order, tab choice from where-from
 * codes and deep links, events from tab taps, back-button exit dialogs, rotation of the me-tab
 * promo, storage of config sections, the float view, the coin toast and the video overlay. The
 * tests arrange state through SpHelper preferences and singletons before opening a screen. Every
 * controller opened goes into opened, so closeScreens tears it down; helpers that close a screen
 * early remove it from that list first. The test registers itself on the default EventBus only
 * around the steps whose events it counts.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.cytatro.inews.home.dialog.exitapp.ExitAppDialog;
import com.cytatro.inews.home.dialog.exitapp.ExitDialogModel;
import com.cytatro.inews.home.dialog.update.UpdateAppDialog;
import com.cytatro.inews.home.floatview.HomeFloatViewResponse;
import com.cytatro.inews.splash.config.model.ConfigModel;
import com.cytatro.inews.user.info.model.UserInfoResponse;
import com.cytatro.inews.user.login.LoginActivity;
import com.cytatro.inews.video.VideoData;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CoinAwardEvent;
import unnamed.ConfigManager;
import unnamed.ConfigRequestCallback;
import unnamed.FloatViewRepository;
import unnamed.HomeConfigDialog;
import unnamed.HomeNavigator;
import unnamed.NewUserDialog;
import unnamed.SpHelper;
import unnamed.TabRefreshEvent;
import unnamed.TabSelectEvent;
import unnamed.UserManager;
import unnamed.VideoBlowEvent;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();
    private final List<TabSelectEvent> tabSelects = new ArrayList<>();
    private final List<TabRefreshEvent> tabRefreshes = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<HomeActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void startupDialogsComeInOrderAndStopAtTheFirst() {
        // With nothing stored, the first start shows the new-user dialog alone; each run collects
        // the dialogs of a fresh screen.
        assertEquals(Arrays.asList(NewUserDialog.class), dialogsAfterStart(open(home(0))));

        // Once the red packet flag is set and a home promo is stored, the promo dialog takes first
        // place.
        SpHelper.put("key_user_new_user_red_packet", true);
        HomeConfigResponse promo = promo("home promo", 1);
        SpHelper.put("key_home_dialog_config", new Gson().toJson(Arrays.asList(promo)));
        assertEquals(Arrays.asList(HomeConfigDialog.class), dialogsAfterStart(open(home(0))));

        SpHelper.put("key_user_new_user_red_packet", false);
        // With the flag cleared and the installed version code set to 0, the update dialog is the
        // only one shown, even though the promo is still stored.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        assertEquals(Arrays.asList(UpdateAppDialog.class), dialogsAfterStart(open(home(0))));
    }

    @Test
    public void whereFromCodesAndDeepLinksPickTheTab() {
        // The where-from codes are mapped as 30003 to tab 3, 30004 and 3000 to tab 2, and 30002 to
        // tab 1; an unknown code such as 12345 falls back to tab 0.
        assertEquals(3, tabs(open(home(30003))).getCurrentTab());
        assertEquals(2, tabs(open(home(30004))).getCurrentTab());
        assertEquals(2, tabs(open(home(3000))).getCurrentTab());
        assertEquals(1, tabs(open(home(30002))).getCurrentTab());
        assertEquals(0, tabs(open(home(12345))).getCurrentTab());

        // Registering only while this screen opens captures the TabSelectEvent from the deep link:
        // the main tab stays 0 and childTabIndex 2 arrives as the event position.
        EventBus.getDefault().register(this);
        HomeActivity articles = open(new Intent(Intent.ACTION_VIEW, Uri.parse("inews://home?tab=articles&childTabIndex=2")));
        EventBus.getDefault().unregister(this);
        assertEquals(0, tabs(articles).getCurrentTab());
        assertEquals(2, tabSelects.get(tabSelects.size() - 1).position);

        // While signed out, a deep link to the me tab leaves tab 0 selected and starts the login
        // screen instead.
        HomeActivity me = open(new Intent(Intent.ACTION_VIEW, Uri.parse("inews://home?tab=me")));
        assertEquals(0, tabs(me).getCurrentTab());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The deep-link flag extra with a tab name selects by name, so videos gives tab 1.
        HomeActivity videos = open(new Intent(app, HomeActivity.class).putExtra("is_deep_link_flag", true).putExtra("tab", "videos"));
        assertEquals(1, tabs(videos).getCurrentTab());
    }

    @Subscribe
    public void onTabSelect(TabSelectEvent event) {
        tabSelects.add(event);
    }

    @Subscribe
    public void onTabRefresh(TabRefreshEvent event) {
        tabRefreshes.add(event);
    }

    @Test
    public void tappingTheSelectedTabRefreshesItsPageAndAnotherTabSwitches() {
        HomeActivity home = open(home(0));
        // Idling before registering keeps any events posted during startup out of the counts.
        Phone.idle(1);
        EventBus.getDefault().register(this);
        // Tapping tab 0, which is already current, posts one refresh event for index 0; tapping
        // tab 1 switches without a second refresh.
        tabs(home).getTabWidget().getChildAt(0).performClick();
        assertEquals(1, tabRefreshes.size());
        assertEquals(0, tabRefreshes.get(0).index);

        tabs(home).getTabWidget().getChildAt(1).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, tabs(home).getCurrentTab());
        assertEquals(1, tabRefreshes.size());
    }

    @Test
    public void backShowsTheConfiguredExitDialogsOnceADayThenLeaves() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcherInfo = new ResolveInfo();
        launcherInfo.activityInfo = new ActivityInfo();
        launcherInfo.activityInfo.packageName = "launcher";
        launcherInfo.activityInfo.name = "Launcher";
        // Resolves the launcher intent that leaving the app starts, so nextStarted can return it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, launcherInfo);
        ExitDialogModel exit = new ExitDialogModel();
        exit.alipay = exitConfig("alipay", "http://127.0.0.1:18080/pages/withdraw");
        exit.wchat = exitConfig("wchat", "http://127.0.0.1:18080/pages/wx");
        // Two exit entries are stored as JSON; each back press shows the next entry.
        SpHelper.put("key_config_exit_dialog", new Gson().toJson(exit));
        HomeActivity home = open(home(0));
        // Drains the intents started during startup, so later checks see only those caused by the
        // steps below.
        nextStarted();

        home.onBackPressed();
        View dialog = showing(home, ExitAppDialog.class).getView();
        assertEquals("alipay", ((TextView) dialog.findViewById(R.id.exit_title)).getText().toString());
        dialog.findViewById(R.id.exit_right).performClick();
        // The right button opens the entry's uri in the web screen through the web_url extra.
        assertEquals("http://127.0.0.1:18080/pages/withdraw", nextStarted().getStringExtra("web_url"));

        home.onBackPressed();
        dialog = showing(home, ExitAppDialog.class).getView();
        assertEquals("wchat", ((TextView) dialog.findViewById(R.id.exit_title)).getText().toString());
        dialog.findViewById(R.id.exit_left).performClick();
        // The left button leaves to the launcher.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));

        home.onBackPressed();
        // Once both entries have been shown, back leaves at once with no dialog.
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertNull(showing(home, ExitAppDialog.class));
    }

    @Test
    public void meTabPromoTakesTheNextOpenOneInItsWindow() {
        // Three promos must never be picked: one closed, one whose window ended at 1000, and one
        // with no image.
        HomeConfigResponse closed = promo("closed", 0);
        closed.isClose = true;
        HomeConfigResponse over = promo("over", 0);
        over.endTime = 1000;
        HomeConfigResponse noImage = promo("no image", 0);
        noImage.adImageUrl = "";
        // The stored order puts second (position 2) ahead of first (position 1); the expected
        // first, second, first shows rotation by position that wraps around.
        SpHelper.put("key_config_me_dialog", new Gson().toJson(Arrays.asList(
                closed, promo("second", 2), over, promo("first", 1), noImage)));

        HomeActivity signedOut = open(home(0));
        nextStarted();
        tabs(signedOut).getTabWidget().getChildAt(3).performClick();
        // While signed out, the me tab opens the login screen and the selection stays on tab 0.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, tabs(signedOut).getCurrentTab());

        UserInfoResponse user = new UserInfoResponse();
        user.token = "token";
        // Saving a user with a token makes the later screens count as signed in.
        UserManager.getInstance().saveUserInfo(user);
        for (String expected : new String[]{"first", "second", "first"}) {
            HomeActivity home = open(home(0));
            tabs(home).getTabWidget().getChildAt(3).performClick();
            View dialog = showing(home, HomeConfigDialog.class).getView();
            assertEquals(expected, ((TextView) dialog.findViewById(R.id.home_config_title)).getText().toString());
            // Each screen is closed before the next opens, so the next promo must come from stored
            // state.
            opened.remove(opened.size() - 1).pause().stop().destroy();
        }
    }

    @Test
    public void configSectionsAreStoredAndRemovedWhenEmpty() {
        ConfigManager.getInstance().refreshConfig();
        // Continues only once the exit dialog, the float view and the stored home dialogs are all
        // filled from the fetched config.
        Phone.waitFor(() -> ConfigManager.getExitDialog() != null && FloatViewRepository.getResponse() != null
                && !"".equals(SpHelper.get("key_home_dialog_config", "")));
        assertEquals("确定要退出吗？", ConfigManager.getExitDialog().alipay.title);
        assertEquals("新人红包", ConfigManager.getDialogLink("newuserdialog").title);
        assertEquals("每天可提现一次", ConfigManager.getWithdrawHintConfig().hint);
        assertEquals("收徒赚钱", ConfigManager.getInstance().getMeBannerList().get(0).title);
        assertEquals("开宝箱", FloatViewRepository.getResponse().action);

        // An empty config with an empty ad list, delivered as a success, clears every section
        // checked above.
        ConfigModel empty = new ConfigModel();
        empty.ad = new ArrayList<>();
        new ConfigRequestCallback(ConfigManager.getInstance()).onSuccess(empty);
        Phone.waitFor(() -> ConfigManager.getExitDialog() == null);
        assertNull(ConfigManager.getDialogLink("newuserdialog"));
        // The withdraw hint config itself stays non-null; only its hint is cleared.
        assertNull(ConfigManager.getWithdrawHintConfig().hint);
        assertTrue(ConfigManager.getInstance().getMeBannerList().isEmpty());
        assertNull(FloatViewRepository.getResponse());

        // The home dialogs that come back after an empty list are stored again.
        Phone.waitFor(() -> "".equals(SpHelper.get("key_home_dialog_config", "")));
        ConfigManager.getInstance().refreshConfig();
        Phone.waitFor(() -> !"".equals(SpHelper.get("key_home_dialog_config", "")));
    }

    @Test
    public void floatViewAsksToSignInThenOpensItsLinkAndMovesOn() {
        HomeFloatViewResponse first = floatView("first");
        HomeFloatViewResponse second = floatView("second");
        // Two float view entries are stored in order; the first is shown.
        SpHelper.put("key_home_float_view", new Gson().toJson(Arrays.asList(first, second)));
        HomeActivity home = open(home(0));
        nextStarted();
        View floatView = home.findViewById(R.id.home_float_view);
        assertEquals(View.VISIBLE, floatView.getVisibility());

        floatView.performClick();
        // A tap while signed out asks for sign-in and does not use up the entry.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserInfoResponse user = new UserInfoResponse();
        user.token = "token";
        UserManager.getInstance().saveUserInfo(user);
        floatView.performClick();
        assertEquals("http://127.0.0.1:18080/pages/first", nextStarted().getStringExtra("web_url"));
        // A tap while signed in opens the first entry's link, and the repository then holds the
        // second.
        assertEquals("second", FloatViewRepository.getResponse().action);
    }

    @Test
    public void coinToastShowsForTwoSecondsAndVideoBlowsUpAndShrinks() {
        HomeActivity home = open(home(0));
        TextView toast = home.findViewById(R.id.tv_video_award_toast);
        EventBus.getDefault().post(new CoinAwardEvent(20));
        assertEquals("+20金币", toast.getText().toString());
        assertEquals(View.VISIBLE, toast.getVisibility());
        // The toast hides after 2000 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, toast.getVisibility());

        VideoData video = new VideoData();
        video.data = new VideoData.Item();
        video.data.title = "video";
        // Code 10001 with video data shows the full-screen player, and code 10002 hides it again.
        EventBus.getDefault().post(new VideoBlowEvent(10001, video));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pv_full).getVisibility());
        EventBus.getDefault().post(new VideoBlowEvent(10002, null));
        assertEquals(View.GONE, home.findViewById(R.id.pv_full).getVisibility());
    }

    private static TabHost tabs(HomeActivity home) {
        return home.findViewById(R.id.fragment_tab_host);
    }

    private Intent home(int whereFrom) {
        return new Intent(app, HomeActivity.class).putExtra(HomeNavigator.KEY_WHERE_FROM, whereFrom)
                .putExtra(HomeNavigator.KEY_TAB_PAGE, 0);
    }

    private HomeActivity open(Intent intent) {
        // setup runs the activity through create, start and resume; keeping the controller lets
        // closeScreens destroy it.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The dialogs the home screen shows in the seconds after it starts. */
    private List<Class> dialogsAfterStart(HomeActivity home) {
        // Lets the screen run for three steps before collecting every DialogFragment it holds, in
        // fragment-manager order. The screen is then closed and removed from opened, so it is not
        // destroyed twice.
        Phone.run(home, 3);
        List<Class> shown = new ArrayList<>();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                shown.add(fragment.getClass());
            }
        }
        opened.remove(opened.size() - 1).pause().stop().destroy();
        return shown;
    }

    private static DialogFragment showing(HomeActivity home, Class<? extends DialogFragment> type) {
        // Idling commits pending fragment transactions; the tag is the class's simple name, and
        // null means no such dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /**
     * Prefers an intent started on the application, then the first found from open screens in
     * opening order. Each call pops one intent from every open screen, even ones that are not
     * returned.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        for (ActivityController<HomeActivity> screen : opened) {
            Intent fromScreen = shadowOf(screen.get()).getNextStartedActivity();
            intent = intent == null ? fromScreen : intent;
        }
        return intent;
    }


    private static HomeConfigResponse promo(String title, int position) {
        HomeConfigResponse promo = new HomeConfigResponse();
        promo.title = title;
        // The position sets both the sort order and the image URL; the title sets the link, and
        // the window runs from 0 to a fixed, distant end time.
        promo.adImageUrl = "http://127.0.0.1:18080/img/e5393" + position + ".png";
        promo.uri = "http://127.0.0.1:18080/pages/" + title;
        promo.startTime = 0;
        promo.endTime = 4102444800L;
        promo.position = position;
        return promo;
    }

    private static ExitDialogModel.Config exitConfig(String title, String uri) {
        ExitDialogModel.Config config = new ExitDialogModel.Config();
        config.title = title;
        config.left = "leave";
        config.right = "withdraw";
        config.uri = uri;
        return config;
    }

    private static HomeFloatViewResponse floatView(String action) {
        HomeFloatViewResponse floatView = new HomeFloatViewResponse();
        floatView.action = action;
        floatView.uri = "http://127.0.0.1:18080/pages/" + action;
        floatView.imgUrl = "http://127.0.0.1:18080/img/8e24aa.png";
        return floatView;
    }
}
