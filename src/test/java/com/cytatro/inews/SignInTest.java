/*
 * Signs a new phone number up through LoginActivity against the server, then checks what
 * UserManager holds. The second half edits the saved nickname locally and checks that refreshState
 * brings back the server's value. LoginNavigator opens the screen, and the where-from code travels
 * as an intent extra.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cytatro.inews.user.info.model.UserInfoResponse;
import com.cytatro.inews.user.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoginNavigator;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewPhoneSignsUpAndIsReadBackFromTheServer() {
        LoginNavigator.gotoLogin(app, 1006);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The code passed to gotoLogin arrives as the where_from extra; 0 is only the default when
        // it is missing.
        assertEquals(1006, intent.getIntExtra("where_from", 0));

        // The number is "139" plus the last eight digits of the clock in milliseconds, padded to
        // eleven digits, so it is new to the server on each run.
        String phone = String.format("139%08d", System.currentTimeMillis() % 100000000);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        signIn(screen, phone, "secret");
        // Sign-in answers in the background, so the test waits up to ten seconds for the user to
        // be saved.
        Phone.waitFor(() -> UserManager.getInstance().isLoggedIn());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertNotNull(UserManager.getInstance().userInfo.token);
        assertNotNull(UserManager.getInstance().getInviteCode());
        assertTrue(UserManager.getInstance().userInfo.isNewUser);
        // A successful sign-in closes the screen.
        assertTrue(screen.isFinishing());

        // The nickname is changed locally and saved, so it only matches again once refreshState
        // has fetched the server's copy.
        UserInfoResponse stale = UserManager.getInstance().userInfo;
        String nickname = stale.nickname;
        stale.nickname = "stale";
        UserManager.getInstance().saveUserInfo(stale);
        UserManager.getInstance().refreshState();
        Phone.waitFor(() -> nickname.equals(UserManager.getInstance().userInfo.nickname));
    }

    private static void signIn(LoginActivity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }
}
