package com.cytatro.inews.task.model;

/** The body of the sign-in red packet request (/yuedu/redpacket): empty, the token names the user. */
public final class RedPacketSignRequest {
    public static final RedPacketSignRequest emptyInstance = new RedPacketSignRequest();
}
