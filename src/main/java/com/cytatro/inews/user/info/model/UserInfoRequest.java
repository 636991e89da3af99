package com.cytatro.inews.user.info.model;

/** Changes to the signed-in user's account: the Alipay account to withdraw to. */
public class UserInfoRequest {
    public String aliAccount;
}
