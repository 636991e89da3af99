package com.hc.hoclib.adlib.interfaces;

import android.content.Context;
import android.view.View;

public interface AdEventListener {

	public void loadAd(Context executor, String clickUrl, int requestId, AdResultListener callback);

	public void destroyAd(Context receiver);

	public void resumeAd(Context handler);

	public void preloadAd(Context handler);

	public void onAdClicked(int type);

	public void onAdClosed(int progress);

	public void onAdProgress(int progress, int total);

	public View createBannerView(Context ctx, String reportUrl, AdItemListener listener, int width, int height);

	public View createSplashView(Context ctx, String reportUrl, String callbackUrl, AdActionListener listener);

	public void onAdError(int responseCode, int initiator);

	public void onSizeChanged(int height, int width);

	public void onStatusChanged(int width);

	public String resolveUrl(String url);

	public interface AdActionListener {

		void onSuccess(int clickId, String initiator);

		void onFailure(int clickId, String initiator);

		void onFinished();
	}

	public interface AdItemListener {

		void onViewAttached(View parent);

		void onItemSelected(int index);

		void onDismiss();

		void onReady();
	}

	public interface AdResultListener {

		void onSelected(int index);

		void onValueChanged(String value, int index);
	}
}
