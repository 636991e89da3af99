/*
 * Gson model of a binding-status reply; isBind counts any nonzero AuthStatus as bound, so 1 and -1
 * both give true.
 */
package com.cytatro.inews.task.withdraw.v1.model;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;

public class WithdrawBindWxPublicStatusRes implements INoProguard {

    @SerializedName("AuthStatus")
    public int authStatus;
    public String msg;
    @SerializedName("Uid")
    public int uid;

    public boolean isBind() {
        return authStatus != 0;
    }
}
