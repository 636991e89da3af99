/*
 * Follows the articles feed on the home screen the way a user would. One test visits each other
 * bottom tab and comes back to check that the articles page fragment and its rows survive. The
 * other starts the sign-in countdown, sends the app to the background, and checks that the stored
 * countdown value stops there and then continues from it. Each test opens its screen through
 * open(), which keeps the controller that closeScreen tears down afterwards.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytatro.inews.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BaseFragment;
import unnamed.CategoryPagerAdapter;
import unnamed.HomeNavigator;
import unnamed.HomeTabManager;
import unnamed.SpHelper;

/** The articles feed on the home screen as a user drives it: the bottom tabs, the app going away. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Set by open(); every test must call it before ending, because closeScreen dereferences it.
     */
    private ActivityController<HomeActivity> screen;

    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
    }

    @Test
    public void goingToEveryOtherTabAndBackKeepsTheArticlesPageAndItsRows() {
        HomeActivity home = open();
        // More than two rows means the feed has loaded beyond its first entries, so the later row
        // count is a real baseline.
        Phone.waitFor(() -> rows(home) > 2);
        BaseFragment page = pages(home).fragments.get(0);
        int rows = rows(home);

        // Tabs 1 to 3 are each visited and followed by a return to tab 0; the page must be the
        // same fragment instance and must not have lost rows. A later load may add rows.
        for (int tab : new int[] {1, 2, 3}) {
            tabs(home).getTabWidget().getChildAt(tab).performClick();
            Phone.idle(1);
            tabs(home).getTabWidget().getChildAt(0).performClick();
            Phone.idle(1);
            assertEquals(0, tabs(home).getCurrentTab());
            assertSame(page, pages(home).fragments.get(0));
            assertTrue(rows(home) >= rows);
        }
    }

    @Test
    public void theSigninCountdownPausesInTheBackgroundAndGoesOnFromItsSavedPoint() {
        // The stored countdown starts at 0 and the user is signed in, so tapping the sign-in area
        // starts a fresh countdown.
        SpHelper.put("key_home_sigin_time", 0);
        CategoryTest.signIn();
        HomeActivity home = open();
        TextView cuttime = home.findViewById(R.id.tv_signin_cuttime);
        home.findViewById(R.id.rl_signin).performClick();
        // Waiting for one particular displayed value proves the countdown is ticking before the
        // screen leaves.
        Phone.waitFor(() -> "09:58".equals(cuttime.getText().toString()));

        // In the background the stored value must stay where it was saved across three idle steps.
        screen.pause().stop();
        int saved = (int) SpHelper.get("key_home_sigin_time", 0);
        Phone.idle(3);
        assertEquals(saved, (int) SpHelper.get("key_home_sigin_time", 0));

        screen.start().resume();
        Phone.idle(3);
        int now = (int) SpHelper.get("key_home_sigin_time", 0);
        // After resuming, three idle steps may add at most three; for example, a saved value of 2
        // must read from 3 to 5, neither restarted nor jumped ahead.
        assertTrue(now > saved && now <= saved + 3);
    }

    private HomeActivity open() {
        screen = home();
        return screen.get();
    }

    /** The home screen on the articles tab, once the server's categories are loaded. */
    static ActivityController<HomeActivity> home() {
        HomeTabManager.getInstance().loadCategories();
        Phone.waitFor(() -> HomeTabManager.getInstance().articleCategories.size() == 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(HomeNavigator.KEY_TAB_PAGE, 0);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Phone.idle(1);
        return screen;
    }

    private static TabHost tabs(HomeActivity home) {
        return home.findViewById(R.id.fragment_tab_host);
    }

    private static CategoryPagerAdapter pages(HomeActivity home) {
        return (CategoryPagerAdapter) ((ViewPager) home.findViewById(R.id.category_view_pager)).getAdapter();
    }

    /**
     * Returns 0 while the list or its adapter does not exist yet, so waitFor can poll before the
     * view is built.
     */
    static int rows(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.rv_category_list);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

}
