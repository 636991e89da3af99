package unnamed;

import com.cytatro.inews.base.App;
import com.cytatro.inews.user.info.model.UserInfoResponse;

/** The signed-in user, kept in SP under key_user_info. */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    public volatile UserInfoResponse userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return userInfo != null && !StringUtils.isEmpty(userInfo.token);
    }

    /** The signed-in user's invite code, or null when nobody is signed in. */
    public String getInviteCode() {
        return isLoggedIn() ? userInfo.inviteCode : null;
    }

    public boolean isWxBound() {
        return isLoggedIn() && userInfo.bindWx;
    }

    /** When the signed-in user registered (s), or 0. */
    public long getRegTime() {
        return isLoggedIn() ? userInfo.regTime : 0;
    }

    public boolean isNewUser() {
        return isLoggedIn() && userInfo.isNewUser;
    }

    public int getUid() {
        return isLoggedIn() ? (int) userInfo.uid : 0;
    }

    /** A signed-in user who has not entered anyone's invite code yet. */
    public boolean canEnterInviteCode() {
        return isLoggedIn() && userInfo.masterId == 0;
    }

    /** Whether the server offers the red packet for entering an invite code. */
    public boolean isInviteRedPacketOpen() {
        return isLoggedIn() && userInfo.inviteRedPacketOpen;
    }

    public int getWithdrawCount() {
        return isLoggedIn() ? userInfo.withdrawCount : 0;
    }

    /** The saved user as JSON, or null when nobody is signed in. */
    public String getProfile() {
        return userInfo == null ? null : App.sharedHelper.toJson(userInfo);
    }

    /**
     * Reads the saved user back into memory, then, for a signed-in user, the user from the server
     * on the IO scheduler.
     */
    public void refreshState() {
        String json = (String) SpHelper.get("key_user_info", "");
        userInfo = StringUtils.isEmpty(json) ? null : App.sharedHelper.fromJson(json, UserInfoResponse.class);
        if (!isLoggedIn()) {
            return;
        }
        RequestBuilder request = HttpApi.newRequest("/yuedu/account/api/user");
        IoExecutor.io().subscribe(ignored -> {
            ApiResult<UserInfoResponse> result = HttpApi.execute(request, UserInfoResponse.class);
            if (result.isSuccess()) {
                saveUserInfo(result.data);
            }
        });
    }

    public void saveUserInfo(UserInfoResponse info) {
        userInfo = info;
        if (info == null) {
            SpHelper.remove("key_user_info");
        } else {
            SpHelper.put("key_user_info", App.sharedHelper.toJson(info));
        }
    }

    /** Whether the signed-in user has withdrawn on this phone before. */
    public boolean hasWithdrawn() {
        return isLoggedIn() && (boolean) SpHelper.get("key_has_withdrawn_" + userInfo.uid, false);
    }

    /** Notes that the signed-in user withdrew money. */
    public void recordWithdraw(double money) {
        if (isLoggedIn()) {
            SpHelper.put("key_has_withdrawn_" + userInfo.uid, true);
        }
    }

    /** The real name that the signed-in user withdraws to WeChat under, or null. */
    public String getRealname() {
        return isLoggedIn() ? userInfo.wxRealname : null;
    }

    /** The real name that the account's withdrawals are locked to. */
    public String getAccountRealname() {
        return getRealname();
    }
}
