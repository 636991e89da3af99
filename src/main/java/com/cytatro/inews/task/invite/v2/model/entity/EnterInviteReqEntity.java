package com.cytatro.inews.task.invite.v2.model.entity;

import com.cytatro.inews.base.mvp.IBaseEntity;
import com.google.gson.annotations.SerializedName;

/** The body posted to /yuedu/master: the invite code entered. */
public class EnterInviteReqEntity implements IBaseEntity {
    @SerializedName("invite_code")
    public String inviteCode;

    public EnterInviteReqEntity(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
