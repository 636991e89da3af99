/*
 * Request body that carries the entered invite code, plus the current user's uid read when the
 * object is built and need_rp fixed at 1.
 */
package com.cytatro.inews.task.invite.v1.model;

import com.cytatro.common.utils.INoProguard;

import unnamed.UserManager;
import com.google.gson.annotations.SerializedName;

public class InviteCodeRequest implements INoProguard {
    public int did = UserManager.getInstance().getUid();
    public int need_rp = 1;
    @SerializedName("invite_code")
    public String inviteCode;

    public InviteCodeRequest(String inviteCode) {
        this.inviteCode = inviteCode;
    }

}
