package com.cytatro.inews.task.withdraw.v1.model;

import com.cytatro.common.utils.INoProguard;

/** A v1 withdrawal as it goes to the server; each channel's subclass adds its method (cate) and account. */
public class WithdrawQueryRequest implements INoProguard {
    /** 提现金额 */
    public double money;
}
