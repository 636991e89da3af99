/*
 * Declares the contract an ad provider implements: load, preload, resume and destroy ads, set
 * sizes, timing and mode, build banner and splash views, and resolve URLs. Three nested callback
 * interfaces carry results back to the caller. AdResultListener gets load responses or failures
 * with the caller's int tag, AdItemListener gets banner view events, and AdActionListener gets
 * splash success, failure and finish.
 */
package com.hc.hoclib.adlib.interfaces;

import android.content.Context;
import android.view.View;

public interface AdEventListener {

	public void loadAd(Context context, String source, int tag, AdResultListener callback);

	public void destroyAd(Context context);

	public void resumeAd(Context context);

	public void preloadAd(Context context);

	public void setRefreshTime(int refreshTime);

	public void setShowTime(int showTime);

	public void setBannerSize(int width, int height);

	public View createBannerView(Context context, String adId, AdItemListener listener, int width, int height);

	public View createSplashView(Context context, String type, String id, AdActionListener listener);

	public void setSplashSize(int width, int height);

	public void setXxlSize(int width, int height);

	public void setAdMode(int adMode);

	public String resolveUrl(String url);

	public interface AdActionListener {

		void onSuccess(int event, String detail);

		void onFailure(int event, String detail);

		void onFinished();
	}

	public interface AdItemListener {

		void onViewAttached(View parent);

		void onItemSelected(int index);

		void onDismiss();

		void onReady();
	}

	public interface AdResultListener {

		void onFailure(int tag);

		void onResponse(String response, int tag);
	}
}
