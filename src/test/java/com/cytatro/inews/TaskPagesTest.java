/*
 * Robolectric tests for two pages reached from the task center: the continue-read detail and the
 * invite-code entry. Each page is built with a setup() activity controller from an explicit
 * intent, after signing in through TaskCenterTest.signIn when the test needs a user. The
 * continue-read tests compare a signed-in page, with the new-task rules shown, against a
 * signed-out one whose request fails and shows zeros. The invite test checks code validation, a
 * first accepted submit and a rejected second one.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.task.invite.v2.view.EnterInviteV2Activity;
import com.cytatro.inews.task.read.ContinueReadDetailActivity;
import com.cytatro.inews.user.info.model.UserInfoResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.HomeNavigator;
import unnamed.UserManager;

/** The task center's own pages: the continue-read detail and the invite code. */
@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest {

    @After
    public void signOut() {
        UserManager.getInstance().saveUserInfo(null);
    }

    @Test
    public void continueReadShowsTheReadingRecordAndGoesHome() {
        TaskCenterTest.signIn("13800000001", "123456");
        // new_task_user true is the case where the new-task rules row stays visible, so its
        // highlighted text can be checked below.
        ContinueReadDetailActivity page = open(ContinueReadDetailActivity.class, new Intent().putExtra("new_task_user", true));
        // The money text only ends in "元" once the reading record has been filled in, so this
        // waits for the request to finish.
        Phone.waitFor(() -> TaskCenterTest.text(page, R.id.tv_read_detail_money).endsWith("元"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_read_history_detail_hint).getVisibility());
        RecyclerView history = page.findViewById(R.id.rv_read_detail);
        assertTrue(history.getAdapter().getItemCount() > 0);

        Spanned rules = (Spanned) ((TextView) page.findViewById(R.id.tv_task_item_new_task_rules_hint)).getText();
        for (String highlighted : new String[]{"绑定微信", "温馨提示："}) {
            int start = rules.toString().indexOf(highlighted);
            // Each highlighted phrase must be covered by exactly one ForegroundColorSpan across
            // its own range, not just somewhere in the text.
            assertEquals(highlighted, 1, rules.getSpans(start, start + highlighted.length(), ForegroundColorSpan.class).length);
        }

        page.findViewById(R.id.btn_continue_read).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The continue button opens home with where_from 1005 and also finishes this page.
        assertEquals(1005, home.getIntExtra(HomeNavigator.KEY_WHERE_FROM, 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void continueReadShowsZerosWhenTheRequestFails() {
        // No user is signed in, so the detail request fails; with new_task_user false, the rules
        // row is GONE as well.
        ContinueReadDetailActivity page = open(ContinueReadDetailActivity.class, new Intent().putExtra("new_task_user", false));
        // The page waits until the failure path has written 0.0元 for the day, then checks the
        // other zero texts.
        Phone.waitFor(() -> TaskCenterTest.text(page, R.id.tv_read_detail_today_award).contains("0.0元"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_read_detail_money).getVisibility());
        assertTrue(TaskCenterTest.text(page, R.id.tv_read_detail_avg_days).contains("0篇"));
        assertEquals(View.GONE, page.findViewById(R.id.tiv_task_item_new_task_rules).getVisibility());
    }

    @Test
    public void anInviteCodeOpensOnlyWhenValidAndIsAcceptedOnce() {
        // The phone number is "137" plus the last eight digits of the clock, padded with zeros;
        // 12345678 gives 13712345678. This registers a new user on each run, so the code has never
        // been used by it.
        UserInfoResponse disciple = TaskCenterTest.signIn(String.format("137%08d", System.currentTimeMillis() % 100000000), "secret");
        EnterInviteV2Activity page = open(EnterInviteV2Activity.class, new Intent());
        EditText code = page.findViewById(R.id.et_enter_invite_code);
        View open = page.findViewById(R.id.btn_enter_invite_code_open_red_packet);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_enter_invite_red_packet).getVisibility());
        // The open button stays disabled for empty input, blank input, a wrong prefix, a code one
        // digit short, and mixed-case letters.
        for (String invalid : new String[]{"", "   ", "AB00010001", "BX0001000", "Bx00010001"}) {
            code.setText(invalid);
            assertFalse(invalid, open.isEnabled());
        }
        // The same code with surrounding spaces and in lower case enables the button, so both the
        // trimming and the case check accept it.
        code.setText(" bx00010001 ");
        assertTrue(open.isEnabled());

        open.performClick();
        Phone.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("RedPacketDialog") != null);
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("RedPacketDialog");
        // Confirming the red-packet dialog finishes the page, and the user's masterId then changes
        // to 10001 in the background.
        dialog.getDialog().findViewById(R.id.btn_red_packet_confirm).performClick();
        assertTrue(page.isFinishing());
        Phone.waitFor(() -> UserManager.getInstance().userInfo.masterId == 10001);

        // Draining the looper first lets the earlier submit's work finish before the second
        // submit.
        shadowOf(Looper.getMainLooper()).idle();
        code.setText("BX00010001");
        open.performClick();
        // A second submit for a user who already has a master is refused with this toast, and the
        // input gets the red background.
        Phone.waitFor(() -> "你已填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.shape_common_red, shadowOf(code.getBackground()).getCreatedFromResId());

        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.btn_enter_invite_code_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the signed-in user's own inviteCode on the clipboard, not the code
        // that was typed.
        assertEquals(disciple.inviteCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the component on the caller's intent, so the extras already on that
        // intent reach the page.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
