/*
 * Plain holder for one ad exposure: ad type and code, app name, version and package, display
 * seconds, media URLs, and lists of tracking URLs for impression, close, download, install, open
 * and follow events. Setters store the given values unchecked. Lists are kept as the caller's own
 * objects, not copies, so later changes to a passed list show through here. adCode is the only
 * field with a getter.
 */
package com.hc.hoclib.adlib.models;

import java.util.List;

public class AdExposureInfo {

	private int adType;
	private String adCode;

	private String appName;
	private String appVersion;
	private String appPackage;

	/**
	 * Stored as given, so zero or negative counts pass through unchanged.
	 */
	private int showSeconds;

	private String extraPayload;
	private String iconUrl;
	private String imageUrl;
	private String videoUrl;
	/**
	 * A null argument to any list setter leaves that field null; nothing here substitutes an empty
	 * list.
	 */
	private List<String> impressionUrls;
	private List<String> closeUrls;
	private List<String> downloadUrls;
	private List<String> installUrls;
	private List<String> openUrls;
	private String landingUrl;
	private List<String> followUrls;

	public void setImpressionUrls(List<String> impressionUrls) {
		this.impressionUrls = impressionUrls;
	}

	public void setCloseUrls(List<String> mCloseUrls) {
		this.closeUrls = mCloseUrls;
	}

	public void setDownloadUrls(List<String> mDownloadUrls) {
		this.downloadUrls = mDownloadUrls;
	}

	public void setInstallUrls(List<String> mInstallUrls) {
		this.installUrls = mInstallUrls;
	}

	public void setOpenUrls(List<String> mOpenUrls) {
		this.openUrls = mOpenUrls;
	}

	public void setFollowUrls(List<String> mFollowUrls) {
		this.followUrls = mFollowUrls;
	}

	public void setImageUrl(String mImageUrl) {
		this.imageUrl = mImageUrl;
	}

	public void setVideoUrl(String mVideoUrl) {
		this.videoUrl = mVideoUrl;
	}

	public void setIconUrl(String mIconUrl) {
		this.iconUrl = mIconUrl;
	}

	public void setAppName(String mAppName) {
		this.appName = mAppName;
	}

	public void setAppPackage(String mAppPackage) {
		this.appPackage = mAppPackage;
	}

	public void setAppVersion(String mAppVersion) {
		this.appVersion = mAppVersion;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setLandingUrl(String mLandingUrl) {
		this.landingUrl = mLandingUrl;
	}

	public void setAdType(int mAdType) {
		this.adType = mAdType;
	}

	public void setShowSeconds(int mShowSeconds) {
		this.showSeconds = mShowSeconds;
	}

	public void setExtraPayload(String mExtraPayload) {
		this.extraPayload = mExtraPayload;
	}
}
