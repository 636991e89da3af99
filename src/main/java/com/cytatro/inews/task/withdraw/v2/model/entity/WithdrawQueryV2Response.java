package com.cytatro.inews.task.withdraw.v2.model.entity;

import com.cytatro.inews.base.mvp.IBaseEntity;

/** The server's pre-check of a withdrawal that it allows: the amount and the balance. */
public class WithdrawQueryV2Response implements IBaseEntity {
    public double money;
    public double curMoney;
}
