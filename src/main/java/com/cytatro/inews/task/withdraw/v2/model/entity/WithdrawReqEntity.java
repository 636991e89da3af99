/*
 * Holds the v2 withdrawal request body: an amount, a method, and a SIM card flag computed from the
 * device and written by Gson as "sim_card_status". @Keep keeps the class through code shrinking.
 */
package com.cytatro.inews.task.withdraw.v2.model.entity;

import android.support.annotation.Keep;

import com.cytatro.inews.base.mvp.IBaseEntity;

import com.google.gson.annotations.SerializedName;
import unnamed.SimCardUtils;

/**
 * <p>
 * 文件描述：提现通用请求实体
 */
@Keep
public class WithdrawReqEntity implements IBaseEntity {

    /**
     * 提现金额
     */
    public double money;

    /**
     * 提现的方式
     */
    public String cate;

    /**
     * 是否有sim卡 有sim卡---1 无sim卡---0
     */
    @SerializedName("sim_card_status")
    public int simCardStatus = SimCardUtils.hasSimCard() ? 1 : 0;

    /**
     * Reachable only through newInstance. The SIM flag initializer has already run when this body
     * sets money and cate, so each entity samples the device at creation.
     */
    private WithdrawReqEntity(final String cate, final double money) {
        this.money = money;
        this.cate = cate;
    }

    /**
     * @param money 提现的金额
     * @param cate  提现的方式
     */
    public static WithdrawReqEntity newInstance(final String cate, final double money) {
        return new WithdrawReqEntity(cate, money);
    }
}
