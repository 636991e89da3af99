package com.cytatro.inews.task.withdraw.v1.model;

import com.cytatro.common.utils.INoProguard;

import unnamed.JsonKey;

public class WithdrawBindWxPublicStatusRes implements INoProguard {

    @JsonKey("AuthStatus")
    public int authStatus;
    public String msg;
    @JsonKey("Uid")
    public int uid;

    /**
     * Any nonzero AuthStatus counts as bound, not only 1.
     */
    public boolean isBind() {
        return authStatus != 0;
    }
}
