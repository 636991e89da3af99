package com.cytatro.inews.user.info.model;

import com.google.gson.annotations.SerializedName;

/** The signed-in user as the server answers it. */
public class UserInfoResponse {
    public long uid;
    public String token;
    public String phone;
    public String nickname;
    @SerializedName("invite_code")
    public String inviteCode;
    @SerializedName("is_new_user")
    public boolean isNewUser;
    @SerializedName("bind_wx")
    public boolean bindWx;
    @SerializedName("reg_time")
    public long regTime;
    public String aliAccount;
}
