/*
 * A dialog at the bottom of the screen with two buttons, each calling share with a WeChat scene:
 * session for a chat, timeline for moments. share closes the dialog, checks through the shared
 * IWXAPI that WeChat is installed, and sends a web page message built from shareData. shareData
 * must therefore be set before a button is tapped.
 */
package com.cytatro.inews.home.tab.article.gaojia.view.web;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cytatro.inews.R;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import unnamed.BaseDialogFragment;
import unnamed.ToastUtils;
import unnamed.WxApiHolder;

/** Asks at the bottom of the screen where to share the article: WeChat friends or moments. */
public class BottomArticleShareSelectDialog extends BaseDialogFragment {
    public ShareDataEntity shareData;

    public static BottomArticleShareSelectDialog newInstance() {
        return new BottomArticleShareSelectDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_article_share_select;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is done in onStart because the dialog's window exists by then; it pins the window
        // to the bottom at full width and content height.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSetupViews(@Nullable View view) {
        view.findViewById(R.id.btn_share_wx_session).setOnClickListener(v -> share(SendMessageToWX.Req.WXSceneSession));
        view.findViewById(R.id.btn_share_wx_timeline).setOnClickListener(v -> share(SendMessageToWX.Req.WXSceneTimeline));
    }

    /** Sends the article's link to WeChat; without WeChat on the phone, says so. */
    private void share(int scene) {
        // The dialog is dismissed first, so it closes both when WeChat is missing and when the
        // message is sent.
        dismiss();
        IWXAPI api = WxApiHolder.getInstance().api;
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(getString(R.string.share_wx_not_installed));
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareData.url));
        message.title = shareData.title;
        message.description = shareData.content;
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction string that tags this
        // request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        request.scene = scene;
        api.sendReq(request);
    }
}
