package com.hc.hoclib.adlib.net;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hc.hoclib.adlib.AdManager;
import com.hc.hoclib.adlib.config.AdConfig;
import com.hc.hoclib.adlib.interfaces.AdEventListener;
import com.hc.hoclib.adlib.views.HBaseView;

/**
 * Shows an ad of the given kind over an activity's screen, on a mask: a splash (KP) fills the
 * screen, the others sit in its middle. The overlay goes when the ad is over or fails; a tap on
 * the mask ends the ad. The caller's listener hears each of these.
 */
public class AdOverlayManager {

    private static AdOverlayManager instance;

    public static AdOverlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdOverlayManager();
        }
        return instance;
    }

    public void show(Context context, final String type, final AdEventListener.AdActionListener listener) {
        if (!(context instanceof Activity)) {
            listener.onFailure(0, type);
            return;
        }
        final ViewGroup screen = ((Activity) context).findViewById(android.R.id.content);
        final FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(AdConfig.getInstance().maskColor);
        final View ad = AdManager.getInstance(context).createSplashView(context, type, null,
                new AdEventListener.AdActionListener() {
                    @Override
                    public void onSuccess(int event, String detail) {
                        listener.onSuccess(event, detail);
                    }

                    @Override
                    public void onFailure(int event, String detail) {
                        screen.removeView(overlay);
                        listener.onFailure(event, detail);
                    }

                    @Override
                    public void onFinished() {
                        screen.removeView(overlay);
                        listener.onFinished();
                    }
                });
        boolean full = "KP".equals(type);
        int size = full ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
        overlay.addView(ad, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HBaseView) ad).destroy();
            }
        });
        screen.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
