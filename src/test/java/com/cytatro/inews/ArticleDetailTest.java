/*
 * Checks the detail pages that feed rows open, the ways WebActivity can be started, and the read
 * award. Each page receives web_url, web_id and web_cate extras. WebActivity rejects starts that
 * have no URL or a foreign host. Video and album pages hide the share button. A signed-in reader
 * earns the award once per article until the daily count is used up. After each test the user is
 * signed out, so sign-in state does not carry over to the next test.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.common.web.UploadReadTaskDialog;
import com.cytatro.inews.common.web.WebActivity;
import com.cytatro.inews.common.web.WebFragment;
import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.tab.image.ImageDetailActivity;
import com.cytatro.inews.home.tab.video.VideoDetailActivity;
import com.cytatro.inews.user.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;
import unnamed.ShareBottomSheet;
import unnamed.SpHelper;
import unnamed.UrlBuilder;
import unnamed.UserManager;

/** The detail pages that feed rows open, the forms of WebActivity's start, and the read award. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Saving a null user signs out.
        UserManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void aTapOnAFeedArticleFromTheStartOpensItsPageWithTheCommonParams() {
        Activity home = Phone.launch(4);
        assertTrue(home instanceof HomeActivity);
        RecyclerView list = home.findViewById(R.id.rv_category_list);
        // The feed must hold more than two rows. The 50 ms idle then runs posted layout work, so a
        // view holder exists at position 1.
        Phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity page = Phone.run(home, 1);
        assertEquals(WebActivity.class, page.getClass());
        String url = page.getIntent().getStringExtra("web_url");
        assertTrue(url, url.startsWith(UrlBuilder.build("/pages/article/")));
        // web_id equals the URL's last path segment.
        assertEquals(url.substring(url.lastIndexOf('/') + 1), String.valueOf(page.getIntent().getIntExtra("web_id", 0)));
        assertEquals("article", page.getIntent().getStringExtra("web_cate"));
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        // The page loads web_url with a query string appended, which includes a "did" parameter.
        assertTrue(loaded, loaded.startsWith(url + "?"));
        assertNotNull(Uri.parse(loaded).getQueryParameter("did"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_web_share_more).getVisibility());
    }

    @Test
    public void videoAndAlbumRowsOpenTheirPagesWithoutShare() {
        // The rows are video 301 at index 0 and image 209 at index 1. The clicks below at
        // positions 1 and 2 open them in that order, so position p maps to row p - 1.
        List<Object> rows = new ArrayList<>();
        rows.add(row("video", 301));
        rows.add(row("image", 209));
        RecyclerView.Adapter<?> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                // No view holders are ever built; the listener only needs the rows and the
                // adapter's item count.
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        ItemClickListener listener = new ItemClickListener(null, rows, adapter);
        listener.clickMode = 1;
        View view = new View(app);
        listener.onItemClick(view, 1);
        Intent video = shadowOf(app).getNextStartedActivity();
        listener.onItemClick(view, 2);
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("video", video.getStringExtra("web_cate"));
        assertEquals(ImageDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(209, album.getIntExtra("web_id", 0));
        for (Intent intent : new Intent[]{video, album}) {
            Activity page = Phone.start(intent);
            // Video and album pages hide the share button but still load their web_url.
            assertEquals(View.GONE, page.findViewById(R.id.iv_web_share_more).getVisibility());
            assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(intent.getStringExtra("web_url")));
        }
    }

    @Test
    public void theBareUrlAndTheDeepLinkFormsOpenThePage() {
        String url = UrlBuilder.build("/pages/article/102?cate=article&id=102");
        // Without the cate and id query, start opens nothing. With the query, the intent carries
        // web_id 102 and web_cate "article".
        WebActivity.start(app, UrlBuilder.build("/pages/article/102"));
        assertNull(shadowOf(app).getNextStartedActivity());
        WebActivity.start(app, url);
        Intent bare = shadowOf(app).getNextStartedActivity();
        assertEquals(102, bare.getIntExtra("web_id", 0));
        assertEquals("article", bare.getStringExtra("web_cate"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("inews://web?web_from=1002&web_url=" + Uri.encode(url)));
        link.setPackage(app.getPackageName());
        Intent resolved = new Intent(link).setClassName(app,
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        WebActivity page = (WebActivity) Phone.start(resolved);
        assertEquals("article", page.cate);
        assertEquals(1002, page.from);
        // The URL already has a query, so the page adds its parameters with "&".
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(url + "&"));

        // A start with no URL finishes at once, and so does a link whose URL points to a foreign
        // host.
        assertTrue(Phone.start(new Intent(app, WebActivity.class)).isFinishing());
        String foreign = "https://other.example/pages/article/102?cate=article&id=102";
        assertTrue(Phone.start(new Intent(resolved).setData(Uri.parse("inews://web?web_url=" + Uri.encode(foreign)))).isFinishing());
        // A link to a page with no category still shares it.
        String noCateUrl = UrlBuilder.build("/pages/article/102");
        WebActivity noCate = (WebActivity) Phone.start(new Intent(resolved).setData(Uri.parse("inews://web?web_url=" + Uri.encode(noCateUrl))));
        noCate.findViewById(R.id.iv_web_share_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(noCate.getSupportFragmentManager().findFragmentByTag("ShareBottomSheet"));
    }

    @Test
    public void aSignedInReaderEarnsTheAwardOncePerArticleUntilTheDailyCountIsUsed() {
        // The award time is 1 (a float) and the daily award count is 2.
        SpHelper.put("key_config_article_read_award_time", 1F);
        SpHelper.put("key_config_article_read_award_count", 2);
        ReadTaskUploadTest.signInNewUser();

        WebActivity first = read(102);
        Phone.waitFor(() -> awardDialog(first) != null);
        // The first read of article 102 earns +20.
        assertEquals("阅读奖励\t+20", text(awardDialog(first), R.id.tv_upload_task_type_msg));

        WebActivity again = read(102);
        // This waits well past the award time, so a missing dialog means no award was given for
        // the repeat read of 102.
        Phone.idle(3);
        assertNull(awardDialog(again));

        WebActivity second = read(103);
        Phone.waitFor(() -> awardDialog(second) != null);
        // The second distinct article earns +10, which uses the second of the two daily awards.
        assertEquals("阅读奖励\t+10", text(awardDialog(second), R.id.tv_upload_task_type_msg));

        WebActivity third = read(104);
        Phone.idle(3);
        // Article 104 is a third article after the daily count of 2 is used, so no dialog appears.
        assertNull(awardDialog(third));
        // The expected balance after the two awarded reads.
        assertEquals(70.003, ReadTaskUploadTest.balance(), 1e-9);

        third.findViewById(R.id.tv_how_to_earn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent howToEarn = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), howToEarn.getComponent().getClassName());
        assertEquals(UrlBuilder.build("/pages/howtoearn"), howToEarn.getStringExtra("web_url"));
    }

    @Test
    public void aSignedOutReaderSeesTheSignInHintAndHowToEarnAsksToSignIn() {
        WebActivity page = read(105);
        // A signed-out reader gets the sign-in hint as a toast when the page opens.
        assertEquals(app.getString(R.string.article_detail_read_award_no_login_hint_text), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_how_to_earn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShareButtonOffersThePagesShareAddressTitleTextAndThumbnail() throws Exception {
        WebActivity page = read("/pages/details/106", 106);
        WebView webView = webView(page);
        // The test simulates what the page sends: its title through the chrome client, and the
        // description and thumbnail through the "_inews_android_" JavaScript interface.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "社区食堂");
        ((WebFragment.PageJsInterface) shadowOf(webView).getJavascriptInterface("_inews_android_"))
                .setShareInfo("人民网", UrlBuilder.build("/img/1e88e5.png"));
        page.findViewById(R.id.iv_web_share_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareBottomSheet sheet = (ShareBottomSheet) page.getSupportFragmentManager().findFragmentByTag("ShareBottomSheet");
        // The sheet's arguments are private, so they are read through reflection.
        Field field = ShareBottomSheet.class.getDeclaredField("args");
        field.setAccessible(true);
        ShareBottomSheet.ShareArgs args = (ShareBottomSheet.ShareArgs) field.get(sheet);
        // The share URL is the /pages/share/<id> address with a query, not the article's own URL.
        assertTrue(args.url, args.url.startsWith(UrlBuilder.build("/pages/share/106?")));
        assertEquals("社区食堂", args.title);
        assertEquals("人民网", args.desc);
        assertEquals(UrlBuilder.build("/img/1e88e5.png"), args.thumbnailUrl);

        sheet.getView().findViewById(R.id.tv_share_wechat_friend).performClick();
        // With no WeChat app installed in the test environment, tapping WeChat shows the
        // not-installed toast.
        assertEquals(app.getString(R.string.share_wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }

    private WebActivity read(int id) {
        return read("/pages/article/" + id, id);
    }

    /** The article's page, loaded. */
    private WebActivity read(String path, int id) {
        String url = UrlBuilder.build(path);
        WebActivity page = (WebActivity) Phone.start(WebActivity.createIntent(app, url, id, "article", true, 1, 1000));
        WebView webView = webView(page);
        // The WebView never loads in the test, so onPageFinished is called by hand. After it, the
        // loading layout must be hidden.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, page.findViewById(R.id.loadingLayout).getVisibility());
        return page;
    }

    static WebView webView(Activity page) {
        // Idling first lets the fragment that holds the WebView attach, so findViewById finds the
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return page.findViewById(R.id.web_view);
    }

    private static View awardDialog(WebActivity page) {
        // The dialog is looked up by its simple class name tag; the result is null when no dialog
        // is shown.
        UploadReadTaskDialog dialog = (UploadReadTaskDialog) page.getSupportFragmentManager()
                .findFragmentByTag(UploadReadTaskDialog.class.getSimpleName());
        return dialog == null ? null : dialog.getView();
    }

    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    private static CategoryListModel row(String type, int id) {
        // A minimal feed row: only its type, its id and an article URL built from that id.
        CategoryListModel row = new CategoryListModel();
        row.type = type;
        row.data = new CategoryListModel.CategoryListDataBean();
        row.data.id = id;
        row.data.url = UrlBuilder.build("/pages/article/" + id);
        return row;
    }
}
