/*
 * Builds the general withdrawal request body from a method and an amount. It adds a SIM card flag
 * that Gson writes under "sim_card_status".
 */
package com.cytatro.inews.task.withdraw.v1.wchat.model;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;
import unnamed.SimCardUtils;

/**
 * <p>
 * 文件描述：提现通用请求实体
 */

public final class WithdrawRequest implements INoProguard {

    /**
     * Private, so newInstance is the only way to build one. Field initializers run before this
     * body, so the SIM flag is read from the device each time a request is created.
     */
    private WithdrawRequest( final String cate, final double money ) {
        this.money = money;
        this.cate = cate;
    }

    /**
     * @param money 提现的金额
     * @param cate  提现的方式
     */
    public static WithdrawRequest newInstance( final String cate, final double money ) {
        return new WithdrawRequest( cate, money );
    }

    /** 提现金额 */
    public double money;

    /**
     * 提现的方式
     */
    public String cate;

    /**
     * 是否有sim卡
     * 有sim卡---1
     * 无sim卡---0
     */
    @SerializedName( "sim_card_status" )
    public int simCardStatus = SimCardUtils.hasSimCard() ? 1 : 0;

}
