/*
 * Opens either plainly or, after a withdrawal, with an amount and a state; in the second case
 * handleIntent fills the result line from those extras. startNetworkService then requests
 * /yuedu/api/withdraw/history with the signed-in token and no body, and each of the three returned
 * lists goes into its own TextView, one line per record.
 */
package com.cytatro.inews.task.withdraw.v1.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.task.withdraw.v1.history.model.WithdrawHistoryResponse;

import java.util.List;

import unnamed.ApiRequest;
import unnamed.MoneyUtils;
import unnamed.UserManager;
import unnamed.WithdrawModel;

/**
 * The user's withdrawals from the server: those under way (doing), paid (done) and refused
 * (reject). Opened after a withdrawal, it first shows that amount with its state: 0 failed,
 * 1 under way, 2 paid.
 */
public class WithDrawHistoryActivity extends BaseActivity {
    private final WithdrawModel model = new WithdrawModel();

    public static void start(Context context) {
        context.startActivity(new Intent(context, WithDrawHistoryActivity.class));
    }

    /**
     * Both extras are set together; handleIntent checks only for key_money, and the state is used
     * as an index into withdraw_history_states.
     */
    public static void start(Context context, double money, int state) {
        context.startActivity(new Intent(context, WithDrawHistoryActivity.class)
                .putExtra("key_money", money).putExtra("key_state", state));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_history;
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        // Without key_money, as after the plain start, the result line is left untouched.
        if (intent.hasExtra("key_money")) {
            // The state picks an entry of this array by index; for example, 2 gives the third
            // entry, and a missing state defaults to 0, the first.
            String[] states = getResources().getStringArray(R.array.withdraw_history_states);
            ((TextView) findViewById(R.id.tv_withdraw_history_result)).setText(getString(R.string.withdraw_history_result,
                    MoneyUtils.format(intent.getDoubleExtra("key_money", 0)), states[intent.getIntExtra("key_state", 0)]));
        }
    }

    @Override
    public void startNetworkService() {
        model.request("/yuedu/api/withdraw/history", UserManager.getInstance().userInfo.token, null,
                WithdrawHistoryResponse.class, new ApiRequest.ApiCallback<WithdrawHistoryResponse>() {
                    @Override
                    public void onSuccess(@NonNull WithdrawHistoryResponse history) {
                        // Each list is written even when it is null, which sets that view to an
                        // empty string.
                        show(R.id.tv_withdraw_history_doing, history.doing);
                        show(R.id.tv_withdraw_history_done, history.done);
                        show(R.id.tv_withdraw_history_reject, history.reject);
                    }
                });
    }

    /**
     * Builds one line per record from withdraw_history_record, using the title, money and status,
     * and then trims the text.
     */
    private void show(int viewId, List<WithdrawHistoryResponse.WithdrawHistoryData> records) {
        StringBuilder text = new StringBuilder();
        if (records != null) {
            for (WithdrawHistoryResponse.WithdrawHistoryData record : records) {
                // For example, two records give "A\nB\n", which the trim turns into "A\nB".
                text.append(getString(R.string.withdraw_history_record, record.title, record.money, record.status)).append('\n');
            }
        }
        ((TextView) findViewById(viewId)).setText(text.toString().trim());
    }

    @Override
    public void onRelease() {
        model.cancelAll();
    }
}
