/*
 * Fills the Me tab. initData adds one BannerFragment for each configured banner to the banner
 * container, and onResume writes the signed-in user's name, id and invite code from UserManager.
 * Three click handlers bound by Butter Knife open the withdraw screen, the WeChat withdraw screen
 * and the task center.
 */
package com.cytatro.inews.home.tab.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.cytatro.inews.home.tab.me.banner.BannerFragment;
import com.cytatro.inews.task.withdraw.v1.wchat.WithdrawWchatActivity;
import com.cytatro.inews.task.withdraw.v2.view.WithdrawActivityV2;
import com.cytatro.inews.task.taskcenter.v1.TaskCenterActivity;
import com.cytatro.inews.user.info.model.UserInfoResponse;

import butterknife.BindView;
import butterknife.OnClick;
import unnamed.BaseFragment;
import unnamed.ConfigManager;
import unnamed.HomeBannerItem;
import unnamed.UserManager;

/** The Me tab: the signed-in user's name, id and invite code, the withdraw rows, the task center, and the configured banners. */
public class MeFragment extends BaseFragment {
    @BindView(R.id.tv_me_name)
    TextView nameView;
    @BindView(R.id.tv_me_invite_code)
    TextView inviteCodeView;

    @Override
    public void initData() {
        // Banners are added in list order, each with its own Bundle of title, url and image_url;
        // an empty list adds none.
        for (HomeBannerItem item : ConfigManager.getInstance().getMeBannerList()) {
            Bundle args = new Bundle();
            args.putString("title", item.title);
            args.putString("url", item.uri);
            args.putString("image_url", item.adImageUrl);
            BannerFragment banner = new BannerFragment();
            banner.setArguments(args);
            // The child fragment manager ties each banner to this fragment's lifecycle.
            getChildFragmentManager().beginTransaction().add(R.id.ll_me_banners, banner).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read on every resume, so changes made on other screens show on return; with
        // no user the texts keep whatever they last showed.
        UserInfoResponse user = UserManager.getInstance().userInfo;
        if (user != null) {
            nameView.setText(getString(R.string.me_name, user.nickname, user.uid));
            inviteCodeView.setText(getString(R.string.me_invite_code, user.inviteCode));
        }
    }

    @OnClick(R.id.tv_me_withdraw)
    void openWithdraw() {
        WithdrawActivityV2.start(getActivity());
    }

    @OnClick(R.id.tv_me_withdraw_wchat)
    void openWechatWithdraw() {
        WithdrawWchatActivity.start(getActivity());
    }

    @OnClick(R.id.tv_me_task_center)
    void openTaskCenter() {
        startActivity(new Intent(getContext(), TaskCenterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }
}
