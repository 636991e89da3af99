/*
 * Carries a WeChat withdrawal query: the account's real name and an amount, with the method fixed
 * at "weichat". Gson writes the name under the "realname" key. The amount goes into the money
 * field inherited from WithdrawQueryRequest.
 */
package com.cytatro.inews.task.withdraw.v1.wchat.model;

import com.cytatro.inews.task.withdraw.v1.model.WithdrawQueryRequest;

import com.google.gson.annotations.SerializedName;

public final class WithdrawQueryWchatRequest extends WithdrawQueryRequest {

    public WithdrawQueryWchatRequest( final String realName, final double money ) {
        wxRealname = realName;
        this.money = money;
    }


    /**
     * @param realName 微信真实姓名
     * @param money    提现金额
     */
    public static WithdrawQueryWchatRequest newInstance( final String realName, final double money ) {
        return new WithdrawQueryWchatRequest( realName, money );
    }

    /**
     * 提现方式
     */
    public String cate = "weichat";

    /**
     * 微信姓名
     */
    @SerializedName( "realname" )
    public String wxRealname;
}
