package com.cytatro.inews.task.invite.v2.model.entity;

import com.cytatro.inews.base.mvp.IBaseEntity;

import unnamed.u646;

/**
 * Reply body parsed from the /yuedu/master post in EnterInvitePresenter.
 */
public class EnterInviteResEntity implements IBaseEntity {
    @u646(֏ = "master_id")
    public String masterId;
}
