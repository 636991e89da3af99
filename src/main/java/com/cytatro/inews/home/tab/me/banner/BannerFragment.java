/*
 * Shows one banner image and, on tap, opens a web page built from the banner's address.
 * initArguments copies title, url and image_url from the bundle, and initView loads the image. The
 * click handler reads url and title, so both are null until initArguments has run. Users who are
 * not logged in are sent to login instead of the page.
 */
package com.cytatro.inews.home.tab.me.banner;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytatro.common.widget.InewsSimpleDraweeView;
import com.cytatro.inews.R;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.common.http.net.CommonParams;
import com.cytatro.inews.common.web.CommonWebActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.ConfigManager;
import unnamed.ImageLoader;
import unnamed.LoginNavigator;
import unnamed.UserManager;

public class BannerFragment
        extends BaseFragment {
    private static final String TAG = LogTag.BANNER.tagName;

    @BindView(R.id.iv_banner_image)
    InewsSimpleDraweeView mIvBannerImage;
    private String url;
    private String title;
    private String imageUrl;

    @Override
    public final void initArguments(@NonNull final Bundle arguments) {
        super.initArguments(arguments);
        // A missing key leaves the field null.
        title = arguments.getString("title");
        url = arguments.getString("url");
        imageUrl = arguments.getString("image_url");
    }

    @Override
    public final void initView() {
        super.initView();
        // imageUrl comes from initArguments, and a null value is passed to the loader as it is.
        ImageLoader.load(mIvBannerImage, imageUrl);

        final String tag = ConfigManager.TAG;
    }

    @OnClick(R.id.iv_banner_image)
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.iv_banner_image: {
                final Activity activity = getActivity();

                // A logged-out user gets the login screen and no page, so the tap has to be
                // repeated after login.
                if (!UserManager.getInstance()
                        .isLoggedIn()) {
                    LoginNavigator.gotoLogin(activity);
                    return;
                }

                // Common parameters go in first, so invite_code replaces any common parameter with
                // the same key.
                final Map<String, String> params = new HashMap<>();
                params.putAll(CommonParams.getCommonParams());
                params.put("invite_code", UserManager.getInstance()
                        .getInviteCode());
                final String finalUrl = CommonParams.buildUrl(url, params);

                CommonWebActivity.start(activity, finalUrl, title, null, 1020);
                break;
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_me_banner_layout;
    }
}
