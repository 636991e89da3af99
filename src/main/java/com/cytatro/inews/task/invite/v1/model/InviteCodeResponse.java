package com.cytatro.inews.task.invite.v1.model;

import com.cytatro.common.utils.INoProguard;

import unnamed.u646;

/**
 * Holds the masterId returned once an invite code is accepted.
 */
public final class InviteCodeResponse implements INoProguard {
    @u646(֏ = "master_id")
    public String masterId;
}
