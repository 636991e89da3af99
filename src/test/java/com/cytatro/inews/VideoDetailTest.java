/*
 * Robolectric tests for the native video detail screen, which opens from a video row, plays it in
 * a player header and lists related videos and ads under it. Each test opens a page from a
 * CategoryListModel row, as VideoNavigator does for a tap, and reads the page's rows from the
 * presenter of its bottom-list fragment. The award tests sign in a new user through
 * ReadTaskUploadTest and check toasts, the balance and the server's read status. The watching-time
 * test seeds the saved daily total just under ReadTimeManager's cap, so two short pages cross it
 * and the upload service reports both plays. signOut clears the user after each test.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.tab.video.v2.model.entity.VideoDetailListEntity;
import com.cytatro.inews.home.tab.video.v2.view.VideoDetailNativeActivity;
import com.cytatro.inews.user.login.LoginActivity;
import com.cytatro.inews.widget.VideoPlayView;
import com.cytatro.video.BaseVideoPlayer;

import com.cytatro.inews.home.read.upload.UploadTaskService;
import com.cytatro.inews.home.tab.article.model.YueduAwardResponse;
import com.cytatro.inews.home.tab.article.model.YueduReadedRequest;
import com.cytatro.inews.home.tab.article.model.YueduReadedResponse;
import com.cytatro.inews.home.tab.video.v2.presenter.VideoDetailListPresenter;
import com.cytatro.inews.home.tab.video.v2.view.VideoDetailListFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HttpApi;
import unnamed.ListItem;
import unnamed.PlayerManager;
import unnamed.ReadTimeManager;
import unnamed.SpHelper;
import unnamed.UrlBuilder;
import unnamed.UserManager;
import unnamed.VideoDetailAdapter;
import unnamed.VideoNavigator;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    /**
     * The application is shared by every helper that starts activities or services, or reads the
     * player, in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        UserManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void aVideoRowOpensTheNativeDetailThatPlaysItWithItsRelatedVideos() {
        // Child index 1 of the tab widget is the tab whose feed supplies the video row tapped
        // below.
        Activity home = Phone.launch(6);
        ((TabHost) home.findViewById(R.id.fragment_tab_host)).getTabWidget().getChildAt(1).performClick();
        Phone.idle(2);
        // shownList looks for the one rv_category_list that is actually on screen, since the lists
        // of other tabs can sit hidden in the same tree.
        RecyclerView feed = shownList(home.getWindow().getDecorView());
        Phone.waitFor(() -> feed.findViewHolderForAdapterPosition(1) != null);
        // The row's title is kept so it can be compared with the player's title, and excluded from
        // the related list.
        String title = ((TextView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_feed_title)).getText().toString();
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Phone.run returns the activity in front after the tap, which must be the native detail
        // page.
        Activity detail = Phone.run(home, 1);
        assertTrue(detail instanceof VideoDetailNativeActivity);
        RecyclerView list = detail.findViewById(R.id.rvVideoBtmList);
        VideoDetailAdapter adapter = (VideoDetailAdapter) list.getAdapter();
        // The adapter has one header, the player, at position 0, so the list's rows start at
        // adapter position 1.
        assertEquals(1, adapter.getHeaderCount());
        VideoPlayView player = (VideoPlayView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(title, ((TextView) player.findViewById(R.id.tv_player_title)).getText().toString());
        assertEquals(BaseVideoPlayer.STATE_PLAYING, PlayerManager.getPlayer(app).getState());
        // Nine related titles arrive, and the video being played is not one of them.
        Phone.waitFor(() -> videos(detail).size() == 9);
        assertTrue(!videos(detail).contains(title));

        // A related video opens in place of this one; the first row under the player is one.
        int related = 1;
        // The presenter's list has no header, so its index 0 is adapter position 1.
        assertTrue(presenter(detail).videoList.get(0) instanceof VideoDetailListEntity);
        Phone.waitFor(() -> list.findViewHolderForAdapterPosition(related) != null);
        list.findViewHolderForAdapterPosition(related).itemView.performClick();
        // Tapping a related video finishes this page before the new one is created.
        assertTrue(detail.isFinishing());
        // The page before ends after the new one has taken the shared player, which plays on.
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // The lifecycle is driven by hand in Android's order: the old page pauses, the new one
        // starts, and only then does the old one stop and get destroyed. A player that is still
        // PLAYING shows the old page's teardown did not stop the shared player.
        phone.callActivityOnPause(detail);
        Activity next = Phone.run(detail, 1);
        assertTrue(next instanceof VideoDetailNativeActivity && next != detail);
        phone.callActivityOnStop(detail);
        phone.callActivityOnDestroy(detail);
        assertEquals(BaseVideoPlayer.STATE_PLAYING, PlayerManager.getPlayer(app).getState());
    }

    @Test
    public void theRingAwardsASignedInViewerOnceThenCountsTheDoubleAward() {
        ReadTaskUploadTest.signInNewUser();
        Activity detail = open(302);
        // The bottom list is swapped for a fragment whose arguments carry
        // key_read_has_double_award. The flag is put in before the commit, so the fragment sees it
        // when it is created.
        VideoDetailListFragment doubled = VideoDetailListFragment.newInstance(row(302).data);
        doubled.getArguments().putBoolean("key_read_has_double_award", true);
        ((VideoDetailNativeActivity) detail).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_viedo_bottom_list, doubled).commitNow();

        Phone.waitFor(() -> "观看视频奖励 +10金币".equals(ShadowToast.getTextOfLatestToast()));
        // The tolerance of 1e-9 lets the balance be compared as a double without failing on
        // floating-point rounding.
        assertEquals(70.001, ReadTaskUploadTest.balance(), 1e-9);
        assertTrue(readed(302));
        TextView hint = detail.findViewById(R.id.tvProgressHint);
        Phone.waitFor(() -> "额外奖励已计入".equals(hint.getText().toString()));
        // The double award is counted once in preferences, and only one toast appears, so the
        // watching award is not paid twice.
        assertEquals(1, SpHelper.get("key_video_double_award_count", 0));
        assertEquals(1, ShadowToast.shownToastCount());

        // For a signed-in viewer, how-to-earn opens a web page; the signed-out test expects the
        // login screen instead.
        detail.findViewById(R.id.tv_how_to_earn).performClick();
        // ButterKnife takes the next click once the looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonWebActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedOutViewerIsAskedToSignInAndEarnsNothing() {
        Activity detail = open(303);
        TextView hint = detail.findViewById(R.id.tvProgressHint);
        // The signed-out hint must be both shown and set to the no-login text before the page
        // counter and toast count are checked.
        Phone.waitFor(() -> hint.isShown() && hint.getText().toString().equals(hint.getResources().getString(R.string.article_detail_read_award_no_login_hint_text)));
        assertEquals(0, presenter(detail).page);
        assertEquals(0, ShadowToast.shownToastCount());

        detail.findViewById(R.id.tv_how_to_earn).performClick();
        // ButterKnife takes the next click once the looper ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlreadyReadVideoEarnsNothing() {
        ReadTaskUploadTest.signInNewUser();
        Map<String, Object> claim = new HashMap<>();
        claim.put("id", 304);
        claim.put("cate", "video");
        claim.put("award_type", 1);
        // Claiming the award for video 304 beforehand, with code 0 expected, marks it as already
        // read before the page opens.
        assertEquals(0, HttpApi.execute(HttpApi.newRequest("/yuedu/yuedutask/award").body(claim).post().builder,
                YueduAwardResponse.class).code);
        Activity detail = open(304);
        // Seven seconds of idling give the page time to try an award; the counter staying at 0 and
        // no toast show that none was given.
        Phone.idle(7);
        assertEquals(0, presenter(detail).page);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theThreeVideoAdsGoInAtTheirPositions() {
        Activity detail = open(305);
        Phone.waitFor(() -> ads(detail).size() == 3);
        // Ads sit at indexes 1, 3 and 5 of the presenter's list. Because of the player header,
        // index 1 is adapter position 2, and that row must show the feed_ad source text.
        assertEquals(Arrays.asList(1, 3, 5), ads(detail));
        RecyclerView list = detail.findViewById(R.id.rvVideoBtmList);
        Phone.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(app.getString(R.string.feed_ad),
                ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_feed_source)).getText().toString());
    }

    @Test
    public void watchingTimeAddsUpToTheDailyCapWhenThePlaysAreReported() {
        ReadTaskUploadTest.signInNewUser();
        // The saved total starts 3000 ms below the daily cap, so the two short pages below
        // together reach it.
        SpHelper.put("key_video_task_cur_read_timemillis_yuedu", ReadTimeManager.MAX_DAILY_READ_MILLIS - 3000);
        ActivityController<VideoDetailNativeActivity> first = controller(401);
        Phone.idle(1);
        first.pause().stop();
        long watched = (long) SpHelper.get("key_video_task_cur_read_timemillis_yuedu", 0L);
        // One second on page 401 raises the total but leaves it under the cap, and no upload
        // service has been started yet.
        assertTrue(watched > ReadTimeManager.MAX_DAILY_READ_MILLIS - 3000 && watched < ReadTimeManager.MAX_DAILY_READ_MILLIS);
        assertNull(shadowOf(app).getNextStartedService());

        ActivityController<VideoDetailNativeActivity> second = controller(402);
        Phone.idle(2);
        // Page 402 reaches the cap, which starts the upload service with KEY_TASK 10.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(10, upload.getIntExtra("KEY_TASK", 0));
        Robolectric.buildService(UploadTaskService.class, upload).create().startCommand(0, 1);
        // The report carries the page that reached the cap too, and no watching past it.
        Phone.waitFor(() -> ReadTaskUploadTest.taken("/yuedu/yuedutask/play").size() == 2);
        long reported = 0;
        List<Integer> ids = new ArrayList<>();
        for (JsonElement play : ReadTaskUploadTest.taken("/yuedu/yuedutask/play")) {
            ids.add(play.getAsJsonObject().get("id").getAsInt());
            reported += play.getAsJsonObject().get("playTime").getAsLong();
        }
        ids.sort(null);
        assertEquals(Arrays.asList(401, 402), ids);
        assertEquals(3000, reported);
        second.pause().stop();
        // Running the upload again after 402 stops adds no report, so the count stays at 2.
        Robolectric.buildService(UploadTaskService.class, upload).create().startCommand(0, 1);
        Phone.idle(1);
        assertEquals(2, ReadTaskUploadTest.taken("/yuedu/yuedutask/play").size());
    }

    /** The video row with id as the server has it, opened as a tap opens it. */
    private Activity open(int id) {
        // The returned activity has already gone through setup(), been made visible and idled for
        // one second.
        return controller(id).get();
    }

    private ActivityController<VideoDetailNativeActivity> controller(int id) {
        // openDetail only records the start intent under Robolectric, so the test reads that
        // intent and builds the page from it itself.
        VideoNavigator.openDetail(app, row(id));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<VideoDetailNativeActivity> screen =
                Robolectric.buildActivity(VideoDetailNativeActivity.class, intent).setup().visible();
        Phone.idle(1);
        return screen;
    }

    private static CategoryListModel row(int id) {
        // The row carries only the fields the detail page reads: id, cate "video", a title made
        // from the id, and a video URL under UrlBuilder's base.
        CategoryListModel row = new CategoryListModel();
        row.data = new CategoryListModel.CategoryListDataBean();
        row.data.id = id;
        row.data.cate = "video";
        row.data.title = "video " + id;
        row.data.videoUrl = UrlBuilder.build("/video/" + id + ".mp4");
        return row;
    }

    private static boolean readed(int id) {
        // Asks /yuedu/yuedutask/readed whether this id is marked read as a video, and returns the
        // status from the response data.
        return HttpApi.execute(HttpApi.newRequest("/yuedu/yuedutask/readed")
                .body(YueduReadedRequest.newInstance(id, "video")).post().builder, YueduReadedResponse.class).data.status;
    }

    /** Where the ads are among the rows under the player. */
    private static List<Integer> ads(Activity detail) {
        // The positions are indexes in the presenter's list, which has no header; they are not
        // adapter positions.
        List<Integer> positions = new ArrayList<>();
        List<ListItem> rows = presenter(detail).videoList;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof AbsFeedListAdModel) {
                positions.add(i);
            }
        }
        return positions;
    }

    /** The feed list on screen. */
    private static RecyclerView shownList(View view) {
        // The search is depth first and returns the first match, so a hidden list of the same id
        // is passed over.
        if (view instanceof RecyclerView && view.isShown() && view.getId() == R.id.rv_category_list) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition stops the loop at once for views that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = shownList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The detail page's list presenter, which holds its rows. */
    private static VideoDetailListPresenter presenter(Activity detail) {
        return (VideoDetailListPresenter) fragment(detail).getPresenter();
    }

    private static VideoDetailListFragment fragment(Activity detail) {
        // The list fragment is found by its container id, fl_viedo_bottom_list, so a fragment put
        // there with replace is the one returned.
        return (VideoDetailListFragment) ((VideoDetailNativeActivity) detail).getSupportFragmentManager()
                .findFragmentById(R.id.fl_viedo_bottom_list);
    }

    private static List<String> videos(Activity detail) {
        List<String> titles = new ArrayList<>();
        for (Object row : presenter(detail).videoList) {
            // Only rows that are CategoryListModel add a title to the result.
            if (row instanceof CategoryListModel) {
                titles.add(((CategoryListModel) row).data.title);
            }
        }
        return titles;
    }
}
