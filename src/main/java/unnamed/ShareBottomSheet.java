/*
 * Shows a full-width sheet at the bottom of the screen with two buttons, one for a WeChat friend
 * and one for the WeChat timeline. Tapping one checks that WeChat is installed and builds a
 * webpage message from the ShareArgs. It then loads the thumbnail asynchronously and sends the
 * request through the shared WeChat API, with or without a thumbnail. The sheet closes after
 * sending.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cytatro.inews.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * The share sheet at the bottom of a page: shares the page (url, title, text and thumbnail) to a
 * WeChat friend or to the WeChat timeline through the WeChat SDK.
 */
public class ShareBottomSheet extends BaseDialog {
    private ShareArgs args;

    public static ShareBottomSheet newInstance(ShareArgs args) {
        ShareBottomSheet sheet = new ShareBottomSheet();
        // The args are held only in this field, so newInstance is the way to create a usable
        // sheet.
        sheet.args = args;
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_share_bottom_sheet, container, false);
        // Each button passes its WeChat scene, either a chat session or the timeline, to share.
        root.findViewById(R.id.tv_share_wechat_friend).setOnClickListener(v -> share(SendMessageToWX.Req.WXSceneSession));
        root.findViewById(R.id.tv_share_wechat_timeline).setOnClickListener(v -> share(SendMessageToWX.Req.WXSceneTimeline));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window settings are changed after super.onStart, once the dialog and its window
        // exist, so the sheet is placed at the bottom and stretched to full width.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    private void share(final int scene) {
        // When WeChat is not installed, the sheet shows a toast, sends nothing and stays open.
        if (!WxApiHolder.getInstance().api.isWXAppInstalled()) {
            ToastUtils.show(R.string.share_wechat_not_installed);
            return;
        }
        final WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(args.url));
        message.title = args.title;
        message.description = args.desc;
        // The message is only sent from the load callback, so it goes out after the thumbnail
        // attempt finishes.
        ImageLoader.load(getContext(), args.thumbnailUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(String url, @Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    ByteArrayOutputStream thumb = new ByteArrayOutputStream();
                    // The thumbnail is scaled to 120 by 120 pixels and compressed as JPEG at
                    // quality 80, which keeps the thumbData bytes small.
                    Bitmap.createScaledBitmap(bitmap, 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 80, thumb);
                    message.thumbData = thumb.toByteArray();
                }
                send(message, scene);
            }

            @Override
            public void onFailure(String url, @Nullable String error) {
                // A failed thumbnail load still shares, just without thumbData.
                send(message, scene);
            }
        });
    }

    private void send(WXMediaMessage message, int scene) {
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The transaction id is the share type followed by the current milliseconds, for example
        // "video" plus the time, so ids made at different times differ.
        request.transaction = args.type + System.currentTimeMillis();
        request.message = message;
        request.scene = scene;
        WxApiHolder.getInstance().api.sendReq(request);
        // Allowing state loss lets the sheet close even if the load callback arrives after the
        // host saved its state.
        dismissAllowingStateLoss();
    }

    /** What is shared: the page's url, title, text, thumbnail and type (webpage, video). */
    public static class ShareArgs {
        public String url;
        public String title;
        public String desc;
        public String thumbnailUrl;
        public String type;
    }
}
