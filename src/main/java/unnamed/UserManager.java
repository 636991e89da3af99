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
        IoScheduler2.io().subscribe(ignored -> {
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
}
