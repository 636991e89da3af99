/*
 * Runs the withdrawal screens end to end under Robolectric against a signed-up user. It covers v2
 * reached from the home screen's tab, v2's sign-in, amount and balance checks, each pre-check
 * refusal code, the configured hints, and the v1 WeChat screen. The app's started activities,
 * services and toasts are read through Robolectric shadows. The signed-in user lives in the shared
 * UserManager singleton, so every test that needs one calls signIn first, and the @After hook
 * clears it again.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.task.withdraw.bind.alipay.view.WithdrawBindInfoAlipayActivity;
import com.cytatro.inews.task.withdraw.bind.phone.view.WithdrawBindInfoPhoneActivity;
import com.cytatro.inews.task.withdraw.v1.history.WithDrawHistoryActivity;
import com.cytatro.inews.task.withdraw.v1.wchat.WithdrawWchatActivity;
import com.cytatro.inews.task.withdraw.v2.presenter.WithdrawPreCheckCallback;
import com.cytatro.inews.task.withdraw.v2.presenter.WithdrawPresenter;
import com.cytatro.inews.task.withdraw.v2.view.WithdrawActivityV2;
import com.cytatro.inews.task.withdraw.v2.view.WithdrawHintDialogV2;
import com.cytatro.inews.user.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ConfigManager;
import unnamed.SpHelper;
import unnamed.UserManager;

/** Withdrawing: v2 from the Me tab with its checks, pre-check answers and history; the v1 WeChat screen. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * The one application whose shadow records every started activity and service that the
     * assertions pop, in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saving a null user signs out after each test. The sign-in test and the WeChat test rely on
     * starting signed out, so they can see LoginActivity opened.
     */
    @After
    public void signOut() {
        UserManager.getInstance().saveUserInfo(null);
    }

    /**
     * A fresh user has no phone or Alipay account bound, so the first commit is refused for the
     * phone and the second for Alipay. Only the third goes through, which shows that the phone
     * check comes before the Alipay check.
     */
    @Test
    public void aSignedInUserBindsWithdrawsFromTheMeTabAndSeesTheHistory() {
        signIn();
        // Tab index 3 is the one holding tv_me_withdraw.
        HomeActivity home = (HomeActivity) Phone.run(Phone.launch(1), 2);
        ((TabHost) home.findViewById(R.id.fragment_tab_host)).setCurrentTab(3);
        Phone.idle(1);
        tap(home.findViewById(R.id.tv_me_withdraw));
        WithdrawActivityV2 screen = (WithdrawActivityV2) Phone.run(home, 1);
        // A newly signed-up user is expected to show a balance of 70.00 once it loads; tapping
        // earlier would test an empty screen.
        Phone.waitFor(() -> "70.00".equals(text(screen, R.id.tv_withdraw_money)));

        // Alipay is picked first so that the refusals come from the binding checks and not from
        // the method choice.
        tap(screen.findViewById(R.id.rl_withdraw_select_alipay_container));
        commit(screen);
        tapHint(screen, "提现前请先绑定手机号", "立即绑定");
        WithdrawBindInfoPhoneActivity phonePage = (WithdrawBindInfoPhoneActivity) Phone.run(screen, 1);
        ((EditText) phonePage.findViewById(R.id.et_bind_phone)).setText("13912345678");
        phonePage.findViewById(R.id.btn_bind_phone).performClick();
        Phone.waitFor(phonePage::isFinishing);

        commit(screen);
        tapHint(screen, "提现前请先绑定支付宝账号", "立即绑定");
        WithdrawBindInfoAlipayActivity alipayPage = (WithdrawBindInfoAlipayActivity) Phone.run(screen, 1);
        ((EditText) alipayPage.findViewById(R.id.et_bind_alipay_account)).setText("reader@example.com");
        alipayPage.findViewById(R.id.btn_bind_alipay).performClick();
        Phone.waitFor(alipayPage::isFinishing);
        assertEquals("reader@example.com", UserManager.getInstance().userInfo.aliAccount);

        // The first withdrawal opens the history in its processing state and starts the read-task
        // upload; later ones open it with their result. The balance label keeps the balance.
        shadowOf(app).clearStartedServices();
        commit(screen);
        WithDrawHistoryActivity first = (WithDrawHistoryActivity) Phone.run(screen, 2);
        assertEquals("提现30.00元：处理中", text(first, R.id.tv_withdraw_history_result));
        // getIntExtra falls back to 0, so a started service without KEY_TASK fails here rather
        // than passing by chance.
        assertEquals(2, shadowOf(app).getNextStartedService().getIntExtra("KEY_TASK", 0));
        // The 30.00 withdrawal is not taken off the label: 70.00 stays.
        assertEquals("70.00", text(screen, R.id.tv_withdraw_money));
        assertTrue(UserManager.getInstance().hasWithdrawn());
        commit(screen);
        WithDrawHistoryActivity second = (WithDrawHistoryActivity) Phone.run(screen, 2);
        assertEquals("提现30.00元：提现成功", text(second, R.id.tv_withdraw_history_result));

        // The head bar's right-hand text opens the history with no result.
        TextView records = (TextView) ((ViewGroup) screen.findViewById(R.id.chv_head_view)).getChildAt(2);
        assertEquals("提现记录", records.getText().toString());
        tap(records);
        WithDrawHistoryActivity history = (WithDrawHistoryActivity) Phone.run(screen, 1);
        assertEquals("", text(history, R.id.tv_withdraw_history_result));
        // The history is loaded asynchronously; two lines are expected because this user committed
        // twice above.
        Phone.waitFor(() -> text(history, R.id.tv_withdraw_history_done).split("\n").length == 2);
        assertTrue(text(history, R.id.tv_withdraw_history_done).startsWith("支付宝提现 30.0元 已到账"));
        assertEquals("", text(history, R.id.tv_withdraw_history_reject));
    }

    @Test
    public void aCommitChecksTheSignInThenTheAmountThenTheBalance() {
        // No signIn here, and the @After hook left no user, so the commit must go to sign-in
        // first.
        WithdrawActivityV2 screen = Robolectric.buildActivity(WithdrawActivityV2.class).setup().visible().get();
        commit(screen);
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The screen asks LoginActivity for a result under request code 10002; receiveResult below
        // answers that request.
        assertEquals(10002, login.requestCode);
        signIn();
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        // Clears the log of started activities so the assertNull below sees only what the amount
        // hint starts.
        shadowOf(app).clearNextStartedActivities();
        Phone.waitFor(() -> "70.00".equals(text(screen, R.id.tv_withdraw_money)));

        commit(screen);
        // With no amount chosen, the hint's only button dismisses it and starts nothing.
        tapHint(screen, "请选择提现金额", "知道了");
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(screen.findViewById(R.id.rl_withdraw_select_alipay_container));
        // Lets the amount list bind after the method switch; findViewHolderForAdapterPosition
        // gives null for an unbound position.
        Phone.idle(1);
        // Alipay's amounts are 30, 100 and 500 yuan (see the config test), so position 2 asks 500
        // against a 70.00 balance and gets the low-balance hint.
        tap(amount(screen, 2));
        commit(screen);
        tapHint(screen, "余额不足", "去赚钱");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("web_url").contains("/pages/withdrawhelp"));
    }

    @Test
    public void eachPreCheckCodeShowsItsDialogWhoseButtonDoesItsJob() {
        signIn();
        WithdrawActivityV2 screen = Robolectric.buildActivity(WithdrawActivityV2.class).setup().visible().get();
        // The presenter is built by hand on the live screen so that refusals can be fed straight
        // into its pre-check callback, without a server answer.
        WithdrawPresenter presenter = new WithdrawPresenter(screen);

        // Mapping shown below: 4002 opens phone binding; 8010 only toasts; 8013 and 8018 open
        // Alipay binding; 8020 opens the withdraw help page and sets the one-task flag; 8015 to
        // 8017 open the account page; 9001 starts nothing.
        preCheckRefuses(presenter, 4002, "立即绑定");
        assertEquals(WithdrawBindInfoPhoneActivity.class.getName(), nextStarted());
        preCheckRefuses(presenter, 8010, "立即绑定");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        for (int code : new int[]{8013, 8018}) {
            preCheckRefuses(presenter, code, "立即绑定");
            assertEquals(WithdrawBindInfoAlipayActivity.class.getName(), nextStarted());
        }
        preCheckRefuses(presenter, 8020, "去做任务");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("web_url").contains("/pages/withdrawhelp"));
        // assertEquals with a boxed true, because SpHelper.get returns an Object-typed value here.
        assertEquals(true, SpHelper.get("key_withdraw_wx_one_task", false));
        for (int code : new int[]{8015, 8016, 8017}) {
            preCheckRefuses(presenter, code, "查看详情");
            assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("web_url").contains("/pages/account"));
        }
        preCheckRefuses(presenter, 9001, "知道了");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theHintsComeFromTheConfigAndEachMethodShowsItsAmounts() {
        signIn();
        // Built before refreshConfig, so this screen shows the built-in hint and progress text.
        WithdrawActivityV2 unconfigured = Robolectric.buildActivity(WithdrawActivityV2.class).setup().visible().get();
        Phone.idle(1);
        assertEquals("提现将在1-3个工作日内到账，请耐心等待", text(unconfigured, R.id.tv_withdraw_hint_warning));
        assertEquals("(1/2天)", text(unconfigured, R.id.tv_progress));
        ConfigManager.getInstance().refreshConfig();
        // refreshConfig loads asynchronously; a second screen built after the hint arrives shows
        // the configured text.
        Phone.waitFor(() -> ConfigManager.getWithdrawHintConfig().hint != null);
        WithdrawActivityV2 screen = Robolectric.buildActivity(WithdrawActivityV2.class).setup().visible().get();
        Phone.idle(1);
        assertEquals("每天可提现一次", text(screen, R.id.tv_withdraw_hint_warning));
        tap(screen.findViewById(R.id.rl_withdraw_select_wchat_container));
        Phone.idle(1);
        assertEquals(Arrays.asList("1元", "30元", "100元"), amounts(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_withdraw_wchat_1_yuan_hint).getVisibility());
        // Position 1 is 30 yuan. Picking any amount other than 1 yuan hides the 1-yuan hint.
        tap(amount(screen, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_withdraw_wchat_1_yuan_hint).getVisibility());

        tap(screen.findViewById(R.id.rl_withdraw_select_alipay_container));
        Phone.idle(1);
        assertEquals(Arrays.asList("30元", "100元", "500元"), amounts(screen));
        // Switching to Alipay, which has no 1-yuan amount, keeps that hint hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_withdraw_wchat_1_yuan_hint).getVisibility());
    }

    @Test
    public void theWechatScreenSelectsAmountsChecksTheRealNameAndSubmits() {
        // With no user signed in, start opens LoginActivity instead of the WeChat screen.
        WithdrawWchatActivity.start(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signIn();
        WithdrawWchatActivity screen = Robolectric.buildActivity(WithdrawWchatActivity.class).setup().visible().get();
        // This v1 screen formats the balance with one decimal (70.0), unlike v2's 70.00.
        Phone.waitFor(() -> "当前余额：70.0元".equals(text(screen, R.id.tv_with_draw_current_money)));
        View commit = screen.findViewById(R.id.btn_with_draw_sure_commit);
        // Commit stays disabled until an amount is selected, and the one-yuan amount cannot be
        // picked at all.
        assertFalse(commit.isEnabled());
        assertFalse(screen.findViewById(R.id.tv_one_yuan).isEnabled());
        tap(screen.findViewById(R.id.tv_ten_yuan));
        tap(screen.findViewById(R.id.tv_twenty_yuan));
        // Ten and twenty can be selected together. Five hundred clears them both, and tapping ten
        // afterwards clears five hundred again.
        assertEquals(Arrays.asList(true, true, false), selected(screen, R.id.tv_ten_yuan, R.id.tv_twenty_yuan, R.id.tv_five_hundred_yuan));
        tap(screen.findViewById(R.id.tv_five_hundred_yuan));
        assertEquals(Arrays.asList(false, false, true), selected(screen, R.id.tv_ten_yuan, R.id.tv_twenty_yuan, R.id.tv_five_hundred_yuan));
        tap(screen.findViewById(R.id.tv_ten_yuan));
        assertEquals(Arrays.asList(true, false, false), selected(screen, R.id.tv_ten_yuan, R.id.tv_twenty_yuan, R.id.tv_five_hundred_yuan));
        assertTrue(commit.isEnabled());

        ((EditText) screen.findViewById(R.id.et_with_draw_realname)).setText("reader");
        // A name in Latin letters is refused on the screen with a toast, before any request.
        tap(commit);
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_with_draw_realname)).setText("张三");
        tap(commit);
        // A Chinese name passes the local check; the server then refuses because this user has no
        // phone bound.
        Phone.waitFor(() -> "提现前请先绑定手机号".equals(ShadowToast.getTextOfLatestToast()));

        // A refused withdrawal keeps no name, so one who withdrew before may still mend it; a name
        // kept by a withdrawal that went through is locked.
        UserManager.getInstance().recordWithdraw(10);
        WithdrawWchatActivity mended = Robolectric.buildActivity(WithdrawWchatActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, mended.findViewById(R.id.et_with_draw_realname).getVisibility());
        ((EditText) mended.findViewById(R.id.et_with_draw_realname)).setText("张三");
        // saveRealname stores the name, so the next screen shows it as read-only text, and tapping
        // it only toasts.
        mended.saveRealname();
        WithdrawWchatActivity locked = Robolectric.buildActivity(WithdrawWchatActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.tv_with_draw_realname).getVisibility());
        tap(locked.findViewById(R.id.tv_with_draw_realname));
        assertEquals("姓名修改过于频繁，暂不能修改", ShadowToast.getTextOfLatestToast());
    }

    /** Signs a new phone number up through the sign-in screen. */
    private static void signIn() {
        // Builds an 11-digit number from 137 and the last eight digits of nanoTime; for example, a
        // nanoTime ending in 123456789 gives 13723456789. A new number makes the server register a
        // new user, so tests do not share accounts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(String.format("137%08d", System.nanoTime() % 100000000));
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // Sign-in answers asynchronously; the test goes on only once UserManager holds the saved
        // user.
        Phone.waitFor(() -> UserManager.getInstance().isLoggedIn());
    }

    /** Taps commit once the last tap's second is over. */
    private static void commit(WithdrawActivityV2 screen) {
        // Idling a second first keeps the commit out of the click-debounce window of the previous
        // tap.
        Phone.idle(1);
        screen.findViewById(R.id.btn_with_draw_sure_commit).performClick();
    }

    private static void preCheckRefuses(WithdrawPresenter presenter, int code, String button) {
        // Feeds a refusal with the given code into the callback. The message "refused <code>" is
        // what the dialog must then show, so tapHint can match it.
        new WithdrawPreCheckCallback(presenter, 30).onError("refused " + code, code);
        tapHint((FragmentActivity) presenter.view, "refused " + code, button);
    }

    /** Waits for the hint dialog, checks its message and button, and taps the button. */
    private static void tapHint(FragmentActivity screen, String message, String button) {
        // The dialog is added by a fragment transaction, so it is looked up by tag only after it
        // appears.
        Phone.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("WithdrawHintDialogV2") != null);
        WithdrawHintDialogV2 dialog = (WithdrawHintDialogV2) screen.getSupportFragmentManager().findFragmentByTag("WithdrawHintDialogV2");
        assertEquals(message, ((TextView) dialog.getDialog().findViewById(R.id.tv_withdraw_hint_info)).getText().toString());
        TextView go = dialog.getDialog().findViewById(R.id.tv_withdraw_hint_go);
        assertEquals(button, go.getText().toString());
        tap(go);
        // Dismissing also goes through a fragment transaction. Running it now removes the dialog,
        // so the next lookup by tag cannot find this old one.
        screen.getSupportFragmentManager().executePendingTransactions();
    }

    /** Clicks, then lets the main looper run: ButterKnife's click debouncer re-enables clicks there. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        // Pops the next started activity. If none was started, this throws a NullPointerException
        // instead of returning null.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static View amount(WithdrawActivityV2 screen, int position) {
        // Gives null, and so throws here, if the position is not bound yet; callers idle after a
        // method switch for that reason.
        return ((RecyclerView) screen.findViewById(R.id.rcv_money_select)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> amounts(WithdrawActivityV2 screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) screen.findViewById(R.id.rcv_money_select)).getAdapter().getItemCount(); i++) {
            // Each item view is cast to TextView, so every amount item is expected to be a bare
            // TextView.
            texts.add(((TextView) amount(screen, i)).getText().toString());
        }
        return texts;
    }

    private static List<Boolean> selected(Activity screen, int... ids) {
        List<Boolean> states = new ArrayList<>();
        for (int id : ids) {
            states.add(screen.findViewById(id).isSelected());
        }
        return states;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
