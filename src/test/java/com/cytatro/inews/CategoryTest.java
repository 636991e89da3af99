/*
 * Drives the home screen's articles tab under Robolectric against a live server: its category
 * pager, the page-select events posted on the EventBus, the high-price intro dialog, and the timed
 * sign-in reward. Every screen is opened through open(), which records its controller so
 * closeScreens can tear it down after each test; closeLast removes one early so it is not torn
 * down twice. Sign-in tests call signIn first to create and store a fresh user. They then compare
 * what the screen shows with what the server answers through claim and pointsLeft. Dialogs are
 * looked up by their class's simple name after the main looper runs.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.home.dialog.HomeSigninAwardDailog;
import com.cytatro.inews.home.read.upload.TaskRepostResponse;
import com.cytatro.inews.home.sign.TimeFrameSigninAward;
import com.cytatro.inews.home.tab.article.gaojia.view.GaojiaIntroduceDialog;
import com.cytatro.inews.user.info.model.UserInfoResponse;
import com.cytatro.inews.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResult;
import unnamed.HttpApi;
import unnamed.RequestBuilder;
import unnamed.SpHelper;
import unnamed.TabSelectEvent;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * Counter appended to each generated phone number, so users created close together still
     * differ when the clock digits repeat; it is static so it keeps rising across test instances.
     */
    private static int phones;
    /**
     * Controllers of the screens a test opened, in order. JUnit builds a new test instance per
     * test, so this list only ever holds the current test's screens.
     */
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Tears down each screen still in the list, in opening order, so no activity outlives its
        // test.
        for (ActivityController<HomeActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void articlesTabShowsItsCategoriesAsAPager() {
        HomeActivity home = open();
        ViewPager pager = home.findViewById(R.id.category_view_pager);
        // The three categories come from the server, so the adapter is polled until it has them
        // before the tab strip is read.
        Phone.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The strip's first child is the row of tab views, one per page; the first and third
        // labels are then checked.
        LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) home.findViewById(R.id.category_tab_strip)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("高价", ((TextView) tabs.getChildAt(2)).getText().toString());
    }

    @Test
    public void tabSelectMovesThePagerOfItsTabAndTheHighPricePageLoadsItsList() {
        HomeActivity home = open();
        ViewPager pager = home.findViewById(R.id.category_view_pager);
        // An event whose first value is not 0 leaves this pager on page 0; one with 0 moves it to
        // the page given second.
        EventBus.getDefault().post(new TabSelectEvent(1, 1));
        Phone.idle(1);
        assertEquals(0, pager.getCurrentItem());

        EventBus.getDefault().post(new TabSelectEvent(0, 2));
        Phone.idle(1);
        assertEquals(2, pager.getCurrentItem());
        // Page 2 is the high-price page; its list only fills once its own request has been
        // answered.
        RecyclerView list = home.findViewById(R.id.rv_gaojia_list);
        Phone.waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void highPriceIntroShowsAtMostTwiceADay() {
        // The intro text is taken from this stored config value, so the dialog must show exactly
        // this text.
        SpHelper.put("key_gaojia_dialog_content", "intro from the config");
        HomeActivity first = open();
        selectPage(first, 2);
        DialogFragment intro = showing(first, GaojiaIntroduceDialog.class);
        assertNotNull(intro);
        assertEquals("intro from the config",
            ((TextView) intro.getView().findViewById(R.id.tv_dialog_gaojia_content)).getText().toString());
        intro.dismiss();
        // Leaving page 2 and coming back within the same screen does not show the intro again.
        selectPage(first, 0);
        selectPage(first, 2);
        assertNull(showing(first, GaojiaIntroduceDialog.class));
        // Closing this screen lets the next one count as a new showing.
        closeLast();

        HomeActivity second = open();
        selectPage(second, 2);
        assertNotNull(showing(second, GaojiaIntroduceDialog.class));
        closeLast();

        HomeActivity third = open();
        selectPage(third, 2);
        assertNull(showing(third, GaojiaIntroduceDialog.class));
        // The stored count stays at 2: the third screen neither shows the intro nor raises the
        // count.
        assertEquals(2, SpHelper.get("key_gaojia_dialog_count", 0));
    }

    @Test
    public void claimPaysTheCurrentPointThenCountsDownToTheNext() {
        signIn();
        HomeActivity home = open();
        TextView coin = home.findViewById(R.id.tv_signin_coin);
        TextView cuttime = home.findViewById(R.id.tv_signin_cuttime);
        // Before any claim, the reward spot shows the current point's coins and the claim label in
        // place of a time.
        Phone.waitFor(() -> "20".equals(coin.getText().toString()) && "领取".equals(cuttime.getText().toString()));

        home.findViewById(R.id.rl_signin).performClick();
        // The click goes to the server, so the award dialog only appears after the server's
        // answer.
        Phone.waitFor(() -> showing(home, HomeSigninAwardDailog.class) != null);
        View award = showing(home, HomeSigninAwardDailog.class).getView();
        assertEquals("+20金币", ((TextView) award.findViewById(R.id.tv_signin_award_coin)).getText().toString());
        // The dialog states the full wait to the next point, 10:00; the spot's countdown then
        // ticks down from there with the coin text hidden.
        assertEquals("下次签到奖励还需 10:00", ((TextView) award.findViewById(R.id.tv_signin_award_next)).getText().toString());
        Phone.waitFor(() -> "09:59".equals(cuttime.getText().toString()));
        assertEquals(View.INVISIBLE, coin.getVisibility());
        // Claiming used one point, leaving three of the four a new user starts with (the
        // expired-claim test sees all four).
        assertEquals(3, pointsLeft());
    }

    @Test
    public void countdownResumesFromTheSavedSecondsAndEndsInTheNextPoint() {
        signIn();
        // The claim is made straight to the server, so the app only learns of the claimed point
        // when it opens.
        assertEquals(20, claimBehindTheApp().coin);
        // Saved seconds: with 597 of the 600 already passed, three remain, so the countdown soon
        // reads 00:02 and then reaches the next point.
        SpHelper.put("key_home_sigin_time", 597);
        HomeActivity home = open();
        TextView coin = home.findViewById(R.id.tv_signin_coin);
        TextView cuttime = home.findViewById(R.id.tv_signin_cuttime);
        Phone.waitFor(() -> "00:02".equals(cuttime.getText().toString()));
        Phone.waitFor(() -> "30".equals(coin.getText().toString()) && "领取".equals(cuttime.getText().toString()));
        // Once the next point is reached, the stored value is the full 600.
        assertEquals(600, SpHelper.get("key_home_sigin_time", 0));
    }

    @Test
    public void aRepeatClaimCountsAsNoCoinsAndMovesOn() {
        signIn();
        HomeActivity home = open();
        TextView coin = home.findViewById(R.id.tv_signin_coin);
        ImageView icon = home.findViewById(R.id.iv_signin);
        Phone.waitFor(() -> "20".equals(coin.getText().toString()));
        // Four claims made behind the app use up every point, and a fifth is refused with the code
        // checked next. The screen still shows 20 because it has not reloaded.
        for (int i = 0; i < 4; i++) {
            claimBehindTheApp();
        }
        assertEquals(9002, claim().code);

        // A click on a point the server no longer pays shows no dialog. Instead the spot switches
        // to the finished icon and the saved seconds reset to 0.
        home.findViewById(R.id.rl_signin).performClick();
        Phone.waitFor(() -> coin.getVisibility() == View.INVISIBLE);
        assertEquals(R.drawable.signin_award_finish, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNull(showing(home, HomeSigninAwardDailog.class));
        assertEquals(0, SpHelper.get("key_home_sigin_time", -1));
    }

    @Test
    public void aClaimOnAnotherDayThanTheLastStartIsRefusedAsExpired() {
        signIn();
        HomeActivity home = open();
        TextView coin = home.findViewById(R.id.tv_signin_coin);
        Phone.waitFor(() -> "20".equals(coin.getText().toString()));
        // A saved countdown together with a last-start day long past makes the claim stale.
        SpHelper.put("key_home_sigin_time", 5);
        SpHelper.put("key_app_last_start_date", "2000-01-01");

        home.findViewById(R.id.rl_signin).performClick();
        // The toast is read without idling, so the refusal happens within the click itself; the
        // server still lists all four points afterwards.
        assertEquals("签到已过期", ShadowToast.getTextOfLatestToast());
        Phone.idle(2);
        assertEquals(4, pointsLeft());
        // The saved seconds are cleared, and the coin text is left as it was.
        assertEquals(0, SpHelper.get("key_home_sigin_time", -1));
        assertNull(showing(home, HomeSigninAwardDailog.class));
        assertEquals("20", coin.getText().toString());
    }

    /** The home screen on the articles tab, once the server's categories are loaded. */
    private HomeActivity open() {
        // HomeFeedTest.home builds the screen; its controller is kept here so it can be torn down
        // later.
        ActivityController<HomeActivity> screen = HomeFeedTest.home();
        opened.add(screen);
        return screen.get();
    }

    private void closeLast() {
        // Removes the controller from the list as it tears it down, so closeScreens will not
        // destroy it a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
    }

    private static void selectPage(HomeActivity home, int position) {
        // First value 0 addresses this tab's pager; one idle pass lets the page change and any
        // dialog it triggers take place.
        EventBus.getDefault().post(new TabSelectEvent(0, position));
        Phone.idle(1);
    }

    /** A new user, signed in. */
    static void signIn() {
        Map<String, String> body = new HashMap<>();
        // An 11-digit number: 137, then the last four digits of the clock in millis, then the
        // counter. For example, a clock ending in 1234 and the first user give 13712340001.
        body.put("phone", String.format("137%04d%04d", System.currentTimeMillis() % 10000, ++phones));
        body.put("password", "secret");
        RequestBuilder login = HttpApi.newRequest("/yuedu/account/api/login").body(body);
        login.post();
        // Stores the login answer's user data, so the screens opened next start out signed in as
        // this user.
        UserManager.getInstance().saveUserInfo(HttpApi.execute(login, UserInfoResponse.class).data);
    }

    /** The sign-in task claimed by the signed-in user, as the server answers it. */
    private static ApiResult<TaskRepostResponse> claim() {
        // Claims the sign-in task for the stored user; the ApiResult carries the server's code as
        // well as the data.
        return HttpApi.execute(HttpApi.newRequest("/yuedu/yuedutask/simple").addParam("task_id", "60022"),
            TaskRepostResponse.class);
    }

    private static TaskRepostResponse claimBehindTheApp() {
        return claim().data;
    }

    /**
     * How many sign-in points the server still lists for the user.
     */
    private static int pointsLeft() {
        return HttpApi.execute(HttpApi.newRequest("/yuedu/api/signpoints"), TimeFrameSigninAward.class)
            .data.getSign_points().size();
    }

    private static DialogFragment showing(HomeActivity home, Class<? extends DialogFragment> type) {
        // Runs pending main-looper work first, so a show or dismiss the app has committed is
        // reflected. Returns null when no fragment carries the class's simple name as its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }



}
