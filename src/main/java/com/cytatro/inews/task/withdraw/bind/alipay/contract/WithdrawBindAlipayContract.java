package com.cytatro.inews.task.withdraw.bind.alipay.contract;

/** Binding the Alipay account that withdrawals go to. */
public interface WithdrawBindAlipayContract {

    /** Saves the account on the app's server (unnamed.UserInfoFetcher). */
    interface Model {
    }
}
