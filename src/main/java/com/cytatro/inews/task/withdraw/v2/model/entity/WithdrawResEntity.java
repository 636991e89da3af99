package com.cytatro.inews.task.withdraw.v2.model.entity;

import com.cytatro.inews.base.mvp.IBaseEntity;

/** The server's answer to a withdrawal: the amount it took and the user's balance after it. */
public class WithdrawResEntity implements IBaseEntity {
    public double money;
    public double curMoney;
}
