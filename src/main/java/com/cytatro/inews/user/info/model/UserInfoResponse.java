package com.cytatro.inews.user.info.model;

/** The signed-in user as the server answers it. */
public class UserInfoResponse {
    public long uid;
    public String token;
}
