/*
 * Robolectric tests drive YueduJsInterface, the object a page calls into, and the
 * SougouSearchWebActivity it opens, against the server that UrlBuilder builds addresses for. Each
 * test builds a bare Activity as host and calls the object. Phone.run then starts whatever the
 * host asked for, and Phone.waitFor and Phone.idle advance the main looper and background threads
 * in 100 ms steps. The signed-in user lives in the UserManager singleton, so signOut clears it
 * after every test. The paying test first signs in a user with a fresh phone number through
 * ReadTaskUploadTest.signInNewUser.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.home.tab.article.model.YueduJsInterface;
import com.cytatro.inews.task.search.SougouSearchWebActivity;
import com.cytatro.inews.user.login.LoginActivity;
import com.cytatro.inews.user.register.RegisterActivity;
import com.cytatro.inews.widget.TouchWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpApi;
import unnamed.TaskInfo;
import unnamed.UrlBuilder;
import unnamed.UserManager;

/** The task-center page's reading object, and the hot-word (看看赚) page that it opens. */
@RunWith(RobolectricTestRunner.class)
public class HotWordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // Saving null clears the user that a test signed in, so it can't leak into the next test
        // through the singleton.
        UserManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void theReadingObjectOpensThePagesThatThePageAsksFor() {
        // The host's shadow records each activity the object starts instead of launching it.
        // getNextStartedActivity hands them back one per call, in order, so each check below pairs
        // with the call just before it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YueduJsInterface object = YueduJsInterface.newInstance(host);
        // clickReadMore starts nothing; it only sets the flag that isClickReadMore reads back.
        object.clickReadMore();
        assertTrue(object.isClickReadMore());

        // The url and title reach CommonWebActivity as the extras web_url and web_show_title.
        object.jumpWeb("http://127.0.0.1/rules", "规则");
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/rules", web.getStringExtra("web_url"));
        assertEquals("规则", web.getStringExtra("web_show_title"));
        object.jumpSearchWeb("http://127.0.0.1/search", "天气预报", 1);
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SougouSearchWebActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("http://127.0.0.1/search", search.getStringExtra("web_url"));
        // The argument picks the screen: 0 starts LoginActivity and 1 starts RegisterActivity.
        object.accessLoginRegister(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        object.accessLoginRegister(1);
        assertEquals(RegisterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readingTheHotWordsPageReportsEachFullSwipeAndAFinishedTaskPays() {
        // The reward and the viewed count below are tied to this signed-in user.
        ReadTaskUploadTest.signInNewUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = UrlBuilder.build("/pages/search");
        YueduJsInterface.newInstance(host).jumpSearchWeb(url, "天气预报", 1);
        // Ten 100 ms steps start the search page the object asked for, and the result is that
        // page.
        SougouSearchWebActivity page = (SougouSearchWebActivity) Phone.run(host, 1);
        TextView tips = page.findViewById(R.id.tv_hot_word_tips);
        // This text shows once the page has fetched the word's task; waitFor gives it up to ten
        // seconds.
        Phone.waitFor(() -> "点击感兴趣的内容，仔细阅读试试，可以获得30金币哟".equals(tips.getText().toString()));
        ViewGroup head = page.findViewById(R.id.chv_head_view);
        assertEquals("天气预报", ((TextView) head.getChildAt(1)).getText().toString());
        TouchWebView webView = (TouchWebView) ((ViewGroup) page.findViewById(R.id.fl_webview)).getChildAt(0);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The page loads the given url with a query added, so the url must be followed by "?" and
        // must carry a did parameter.
        assertTrue(loaded, loaded.startsWith(url + "?"));
        assertTrue(loaded, Uri.parse(loaded).getQueryParameter("did") != null);

        // The task counts a read as 2 ticks of 2 s; a swipe allows them, scrolls move them on.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The touch is followed by three seconds idle, a scroll, and one more second. At that
        // point the read is still unreported, as the next assertion shows. The reward text then
        // arrives within waitFor's ten seconds.
        Phone.idle(3);
        webView.scrollTo(0, 100);
        Phone.idle(1);
        assertEquals(0, viewed("天气预报"));
        Phone.waitFor(() -> "恭喜，获得30金币".equals(tips.getText().toString()));
        assertEquals(1, viewed("天气预报"));
        // The 30 coins are 0.003 yuan at 10000 coins to the yuan, which is the fraction in 70.003.
        // The tolerance of 1e-9 absorbs double rounding.
        assertEquals(70.003, ReadTaskUploadTest.balance(), 1e-9);

        // Opening the same word again after the read has paid shows the finished-task text instead
        // of the reading tip.
        YueduJsInterface.newInstance(host).jumpSearchWeb(url, "天气预报", 1);
        SougouSearchWebActivity again = (SougouSearchWebActivity) Phone.run(host, 1);
        TextView againTips = again.findViewById(R.id.tv_hot_word_tips);
        Phone.waitFor(() -> "任务已完成".equals(againTips.getText().toString()));
    }

    @Test
    public void aFailedTaskFetchHidesTheLoadingAndTheNextSwipeAsksAgain() {
        // No user is signed in here, and the test expects the task fetch for this word to fail.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YueduJsInterface.newInstance(host).jumpSearchWeb(UrlBuilder.build("/pages/search"), "没有的词", 1);
        SougouSearchWebActivity page = (SougouSearchWebActivity) Phone.run(host, 1);
        View loading = page.findViewById(R.id.loading_layout);
        // Even when the fetch fails, the loading view must end up hidden.
        Phone.waitFor(() -> loading.getVisibility() == View.GONE);
        ((ViewGroup) page.findViewById(R.id.fl_webview)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // No idling happens between the touch and this check, so the swipe must show the loading
        // view synchronously as it asks for the task again.
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    private static int viewed(String word) {
        // The server's simple task endpoint is queried with the word as task_id, and the test
        // reads how many reads it has counted.
        return HttpApi.execute(HttpApi.newRequest("/yuedu/yuedutask/simple").addParam("task_id", word), TaskInfo.class).data.viewed;
    }
}
