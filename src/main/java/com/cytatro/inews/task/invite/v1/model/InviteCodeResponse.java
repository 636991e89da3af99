/*
 * Gson-mapped response whose only field takes the JSON master_id value as a string.
 */
package com.cytatro.inews.task.invite.v1.model;

import com.cytatro.common.utils.INoProguard;

import com.google.gson.annotations.SerializedName;

public final class InviteCodeResponse implements INoProguard {
    @SerializedName("master_id")
    public String masterId;
}
