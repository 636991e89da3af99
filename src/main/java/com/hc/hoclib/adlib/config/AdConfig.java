/*
 * Holds one shared, mutable set of ad settings: endpoint addresses, close icon addresses, colors,
 * sizes, margins, a timeout, retry and flag values, and a view id. getInstance builds the single
 * instance on its first call and returns that same object afterwards, so every caller reads and
 * writes the same fields.
 */
package com.hc.hoclib.adlib.config;

import com.hc.hoclib.adlib.net.CommonUtils;

import unnamed.UrlBuilder;

public class AdConfig {

	// The ad, log and client IP addresses: the ad network's stand-in on the app's server (its base_url setting)
	public String adRequestUrl = UrlBuilder.build("/ad/api/getAd");
	public String adConfigUrl = "https://api.provider-b.example/sdk/adconfig?id=";
	public String imageTypeUrl = "https://img.provider-c.example/type.json?ad=";
	public String failReportUrl = "https://api.provider-b.example/sdk/fail";
	public String logUploadUrl = UrlBuilder.build("/ad/saveLogs");
	public String clientIpUrl = UrlBuilder.build("/ad/cityjson");

	// Close button icons
	public String closeBlackIconUrl = "http://wap.provider-d.example/close_black.png";
	public String closeWhiteIconUrl = "http://wap.provider-d.example/close_white.png";

	public int iconHeight = 32;
	public int textSize = 24;

	/**
	 * Colors are packed ARGB ints; the mask is white with alpha 0x80 out of 0xFF, about half
	 * opacity, so content behind it stays partly visible.
	 */
	public int maskColor = 0x80FFFFFF;
	public int whiteColor = 0xFFFFFFFF;
	public int blackColor = 0xFF000000;
	public int grayColor = 0xFFBBBBBB;
	public int darkGrayColor = 0xFF888888;

	public int titleSize = 18;
	public int bodySize = 16;

	public int timeoutMillis = 10000;

	public int iconWidth = 32;

	public int strokeWidth = 8;

	public int padding = 32;

	public int marginTop = 5;
	public int marginBottom = 5;
	public int marginLeft = 5;
	public int marginRight = 5;

	/**
	 * Close button position and size all start at 0 and only take other values if callers assign
	 * them.
	 */
	public int closeButtonX = 0;
	public int closeButtonY = 0;
	public int closeButtonWidth = 0;
	public int closeButtonHeight = 0;

	public int skipSeconds = 0;

	public int retryCount = 5;
	public int enableCache = 0;
	public int enableLog = 0;

	/**
	 * Computed once, when the singleton is built, so every caller sees the same id for as long as
	 * the instance lives.
	 */
	public int viewId = CommonUtils.generateViewId();

	private static AdConfig mInstance;

	public static AdConfig getInstance() {
		if (mInstance == null)
			mInstance = new AdConfig();
		return mInstance;
	}

	private AdConfig() {
	}
}
