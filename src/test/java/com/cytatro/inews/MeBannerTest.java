/*
 * Tests a tap on BannerFragment hosted in a bare FragmentActivity. When signed in, the tap starts
 * CommonWebActivity on the banner url with the user's invite code added as a query parameter. When
 * signed out, it starts LoginActivity. The signed-in user is put straight into UserManager, with
 * no server involved. Started activities are read back from the application's shadow, and signOut
 * clears the user after each test.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.home.tab.me.banner.BannerFragment;
import com.cytatro.inews.user.info.model.UserInfoResponse;
import com.cytatro.inews.user.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.UserManager;

/** A tap on a Me-tab banner: the web page with the invite code when signed in, else sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MeBannerTest {
    /**
     * The started url must begin with this followed by "?", with invite_code among the query
     * parameters.
     */
    private static final String BANNER_URL = "http://127.0.0.1/yuedu/banner";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        UserManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void aSignedInTapOpensTheBannerPageWithTheInviteCode() {
        // Only the invite code is checked. uid and token just make up a signed-in user.
        UserInfoResponse user = new UserInfoResponse();
        user.uid = 42;
        user.token = "token42";
        user.inviteCode = "CODE42";
        UserManager.getInstance().saveUserInfo(user);

        tapBanner();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        // The title comes from the fragment's "title" argument.
        assertEquals("活动", intent.getStringExtra("web_show_title"));
        String url = intent.getStringExtra("web_url");
        assertTrue(url, url.startsWith(BANNER_URL + "?"));
        assertEquals("CODE42", Uri.parse(url).getQueryParameter("invite_code"));

        // Building the page from the same intent checks that its web view loads that url. The
        // loaded url may extend it, and it must still carry the code.
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview)).getChildAt(0);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url));
        assertEquals("CODE42", Uri.parse(loaded).getQueryParameter("invite_code"));
    }

    @Test
    public void aSignedOutTapGoesToSignIn() {
        tapBanner();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static void tapBanner() {
        // Every call builds a new activity and fragment, so each test taps a freshly created
        // banner.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putString("title", "活动");
        arguments.putString("url", BANNER_URL);
        arguments.putString("image_url", "");
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(arguments);
        // commitNow adds the fragment synchronously, so its banner image can be found and clicked
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        activity.findViewById(R.id.iv_banner_image).performClick();
        // ButterKnife turns taps back on from the main looper after each one.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
