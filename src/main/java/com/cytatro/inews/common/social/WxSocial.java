package com.cytatro.inews.common.social;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;

import com.cytatro.inews.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import unnamed.ToastUtils;
import unnamed.WxApiHolder;

/**
 * WeChat authorisation through the WeChat SDK: asks WeChat for the user's consent
 * (snsapi_userinfo); where WeChat is not installed, a toast says so.
 */
public final class WxSocial implements LifecycleObserver {
    private static final WxSocial INSTANCE = new WxSocial();

    /** Told of the authorisation's outcome. */
    public AuthCallback callback;

    public static WxSocial getInstance() {
        return INSTANCE;
    }

    public WxSocial auth(Activity activity) {
        IWXAPI api = WxApiHolder.getInstance().api;
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.show(R.string.wx_not_installed);
            return this;
        }
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = activity.getClass().getSimpleName();
        api.sendReq(request);
        return this;
    }

    public interface AuthCallback {
        void onSuccess();

        void onFailure(String code);
    }
}
