/*
 * Tests the home screen's high-price list. A tap on a row opens ShareArticleWebActivity, and the
 * fragment it shows depends on the article. For a high-price article, the share bar opens the
 * share dialog. For an ordinary article, a third-party tip appears a few seconds after a page
 * load. tapRow loads the categories, builds HomeActivity, posts a tab change, taps the matching
 * row and then takes the started intents until it finds the share page. It keeps the home
 * controller in a field so closeHome can tear it down after the test.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytatro.inews.common.web.v2.normalarticle.ShareNormalArticleWebFragment;
import com.cytatro.inews.common.web.v2.sharearticle.ShareArticleWebActivity;
import com.cytatro.inews.common.web.v2.sharearticle.ShareGaojiaArticleWebFragment;
import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.home.tab.article.gaojia.view.web.BottomArticleShareSelectDialog;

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

import unnamed.HomeNavigator;
import unnamed.HomeTabManager;
import unnamed.TabSelectEvent;

/** A tap on a high-price row opens its share-article page; an ordinary article's page tells of third-party links. */
@RunWith(RobolectricTestRunner.class)
public class ShareArticleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * tapRow sets this, so every test must call tapRow before closeHome runs.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        home.pause().stop().destroy();
    }

    @Test
    public void aHighPriceRowOpensItsSharePageWhoseBarOpensTheShareDialog() {
        ShareArticleWebActivity page = tapRow("高价文章：分享好友阅读，每次阅读都有奖励");
        assertEquals(ShareGaojiaArticleWebFragment.class, fragment(page).getClass());
        assertEquals("高价文章：分享好友阅读，每次阅读都有奖励",
            ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        // The page loads the app's base_url string followed by /pages/article/601.
        assertEquals(app.getString(R.string.base_url) + "/pages/article/601", loaded);

        page.findViewById(R.id.rl_btm_web_share).performClick();
        // The dialog is added through a fragment transaction, so the main looper must run before
        // it can be found by its simple class name.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager()
            .findFragmentByTag(BottomArticleShareSelectDialog.class.getSimpleName());
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.btn_share_wx_session).performClick();
        // The test device has no WeChat, so the session button only shows this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrdinaryArticlesPageShowsTheThirdPartyTipThreeSecondsAfterEachLoad() {
        ShareArticleWebActivity page = tapRow("城市夜间经济持续升温，多地推出消费新场景");
        assertEquals(ShareNormalArticleWebFragment.class, fragment(page).getClass());
        WebView webView = webView(page);
        TextView tips = page.findViewById(R.id.tv_ad_tips);
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // Four seconds after the article page's own load, the tip stays hidden and the share bar
        // stays shown.
        Phone.idle(4);
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_btm_web_share).getVisibility());

        // A link to another site is loaded in the same web view, and the share bar is hidden.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/elsewhere");
        assertEquals("http://example.com/elsewhere", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.rl_btm_web_share).getVisibility());
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // The tip is still hidden two seconds after the third-party page loads but shown a second
        // later, so it is delayed by more than two seconds and at most three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, tips.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("*该页面为第三方链接，可返回百姓页面继续有奖阅读", tips.getText().toString());
    }

    /** The home screen's high-price list, the row of that title tapped; answers the page that opened. */
    private ShareArticleWebActivity tapRow(String title) {
        HomeTabManager.getInstance().loadCategories();
        // Categories load in the background, and the list needs all three of them before the home
        // screen is built.
        Phone.waitFor(() -> HomeTabManager.getInstance().articleCategories.size() == 3);
        Intent intent = new Intent(app, HomeActivity.class).putExtra(HomeNavigator.KEY_TAB_PAGE, 0);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Phone.idle(1);
        // After this event on the default EventBus, the test expects rv_gaojia_list to be on
        // screen.
        EventBus.getDefault().post(new TabSelectEvent(0, 2));
        RecyclerView list = home.get().findViewById(R.id.rv_gaojia_list);
        Phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Each position is scrolled to and laid out so its view holder exists. The loop checks
        // every row, so each row with that title is clicked.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            TextView row = (TextView) list.findViewHolderForAdapterPosition(position).itemView;
            if (row.getText().toString().equals(title)) {
                row.performClick();
            }
        }
        Intent next;
        // Intents without a component, or for other activities, are skipped. The tap must have
        // started the share page: once the queue runs out, next is null.
        do {
            next = shadowOf(home.get()).getNextStartedActivity();
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(ShareArticleWebActivity.class.getName()));
        ShareArticleWebActivity page = Robolectric.buildActivity(ShareArticleWebActivity.class, next).setup().get();
        // Idling lets the page's fragment and web view settle before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ShareGaojiaArticleWebFragment fragment(ShareArticleWebActivity page) {
        return (ShareGaojiaArticleWebFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_share_container);
    }

    private static WebView webView(ShareArticleWebActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview)).getChildAt(0);
    }
}
