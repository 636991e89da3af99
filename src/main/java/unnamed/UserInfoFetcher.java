/*
 * Builds a POST to the user account API carrying the caller's token and an aliAccount field,
 * executes it, and parses the reply as a UserInfoResponse wrapped in an ApiResult.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.task.withdraw.bind.alipay.contract.WithdrawBindAlipayContract;
import com.cytatro.inews.user.info.model.UserInfoRequest;
import com.cytatro.inews.user.info.model.UserInfoResponse;

public final class UserInfoFetcher implements WithdrawBindAlipayContract.Model {

    private static final String TAG = LogTag.DEFAULT.tagName;

    public static ApiResult<UserInfoResponse> fetch(final String userToken,
                                                       @NonNull final String aliAccount) {
        UserInfoRequest requestInfo = new UserInfoRequest();
        requestInfo.aliAccount = aliAccount;
        RequestBuilder builder = HttpApi.newRequest("/yuedu/account/api/user");
        builder.token = userToken;
        // The builder returned after body and post is the one configured further and executed.
        RequestBuilder postBuilder = builder.body(requestInfo).post().builder;
        // requestMode 1 is set on that returned builder, so it applies to the executed request.
        postBuilder.requestMode = 1;
        return HttpApi.execute(postBuilder, UserInfoResponse.class);
    }
}
