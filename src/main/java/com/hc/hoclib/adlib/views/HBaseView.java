package com.hc.hoclib.adlib.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.hoclib.adlib.AdManager;
import com.hc.hoclib.adlib.config.AdConfig;
import com.hc.hoclib.adlib.interfaces.AdEventListener;
import com.hc.hoclib.adlib.models.AdModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of a kind (CP, KP, BANNER or XXL, the show type): fetches the ad of that kind's id from
 * AdManager, shows its image and title, sends its show and click tracking, and opens its click
 * address when tapped. It reports to the AdActionListener onSuccess(0, type) when the ad shows,
 * onSuccess(1, click address) on a tap, onFailure(0, type) when there is no ad and onFinished()
 * when it is over (its show time passed, or destroy), and to the AdItemListener onViewAttached,
 * onReady, onItemSelected(0) and onDismiss at the same points. The show time and refresh time
 * are in seconds; an XXL view's image takes the banner size in ad mode 1, else the XXL size.
 */
public class HBaseView extends LinearLayout {

    private final HAsyncImageView image;
    private final TextView title;
    private String showType;
    private int viewWidth, viewHeight, xxlWidth, xxlHeight, bannerWidth, bannerHeight;
    private int adMode = -1, showTime, refreshTime;
    private AdEventListener.AdActionListener actionListener;
    private AdEventListener.AdItemListener itemListener;
    private AdModel ad;
    private boolean loading, destroyed;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (actionListener != null) actionListener.onFinished();
            if (itemListener != null) itemListener.onDismiss();
        }
    };

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            preload();
        }
    };

    public HBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(AdConfig.getInstance().whiteColor);
        image = new HAsyncImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextColor(AdConfig.getInstance().blackColor);
        title.setTextSize(AdConfig.getInstance().titleSize);
        addView(title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setShowTime(int seconds) {
        showTime = seconds;
    }

    public void setShowType(String type) {
        showType = type;
    }

    public void setAdMode(int mode) {
        adMode = mode;
    }

    public void setXxlSize(int width, int height) {
        xxlWidth = width;
        xxlHeight = height;
    }

    public void setBannerSize(int width, int height) {
        bannerWidth = width;
        bannerHeight = height;
    }

    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setAdSplashListener(AdEventListener.AdItemListener listener) {
        itemListener = listener;
    }

    public void setAdLoadCallback(AdEventListener.AdActionListener listener) {
        actionListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewWidth > 0 && viewHeight > 0) {
            getLayoutParams().width = viewWidth;
            getLayoutParams().height = viewHeight;
        }
        boolean banner = adMode == 1;
        if ("XXL".equals(showType) && (banner ? bannerWidth : xxlWidth) > 0) {
            image.getLayoutParams().width = banner ? bannerWidth : xxlWidth;
            image.getLayoutParams().height = banner ? bannerHeight : xxlHeight;
        }
        if (itemListener != null) itemListener.onViewAttached((View) getParent());
        if (ad == null) preload();
    }

    /** Fetches the ad of this view's kind. */
    public void preload() {
        if (loading || destroyed) return;
        loading = true;
        AdManager manager = AdManager.getInstance(getContext());
        String adId = manager.getAdId(showType);
        if (TextUtils.isEmpty(adId)) {
            onNoAd();
            return;
        }
        manager.loadAd(getContext(), adId, 0, new AdEventListener.AdResultListener() {
            @Override
            public void onFailure(int tag) {
                onNoAd();
            }

            @Override
            public void onResponse(String value, int tag) {
                try {
                    show(AdModel.parse(new JSONObject(value)));
                } catch (JSONException e) {
                    onNoAd();
                }
            }
        });
    }

    /** Fetches a new ad every refresh time, from now on, while not destroyed. */
    public void resume() {
        removeCallbacks(refresh);
        if (refreshTime > 0 && !destroyed) {
            postDelayed(refresh, refreshTime * 1000L);
        }
    }

    public void destroy() {
        destroyed = true;
        removeCallbacks(refresh);
        removeCallbacks(finish);
        image.setImageUrl(null);
        finish.run();
    }

    private void show(AdModel model) {
        loading = false;
        if (destroyed) return;
        ad = model;
        title.setText(model.getTitle());
        image.setImageUrl(model.getMainImageUrl());
        model.sendTracking(1);
        if (actionListener != null) actionListener.onSuccess(0, showType);
        if (itemListener != null) itemListener.onReady();
        removeCallbacks(finish);
        if (showTime > 0) postDelayed(finish, showTime * 1000L);
        resume();
    }

    private void onNoAd() {
        loading = false;
        if (actionListener != null) actionListener.onFailure(0, showType);
    }

    private void click() {
        if (ad == null) return;
        ad.sendTracking(2);
        if (actionListener != null) actionListener.onSuccess(1, ad.getClickUrl());
        if (itemListener != null) itemListener.onItemSelected(0);
        if (!TextUtils.isEmpty(ad.getClickUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
