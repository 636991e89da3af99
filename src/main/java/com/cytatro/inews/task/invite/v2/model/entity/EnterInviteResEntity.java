/*
 * Response entity the presenter parses from the /yuedu/master reply; its only field reads JSON
 * master_id.
 */
package com.cytatro.inews.task.invite.v2.model.entity;

import com.cytatro.inews.base.mvp.IBaseEntity;

import com.google.gson.annotations.SerializedName;

public class EnterInviteResEntity implements IBaseEntity {
    @SerializedName("master_id")
    public String masterId;
}
