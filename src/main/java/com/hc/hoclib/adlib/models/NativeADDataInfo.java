package com.hc.hoclib.adlib.models;

import java.util.List;

/**
 * A native (feed) ad as PNative reads it: the same ad as AdModel, under the names that PNative
 * sets, so that its tracking lists are sent with AdModel.sendTracking.
 */
public class NativeADDataInfo extends AdModel {

	private String adId;

	public void setH(int h) {
		setHeight(h);
	}

	public void setW(int w) {
		setWidth(w);
	}

	public void setClickURL(String clickURL) {
		setClickUrl(clickURL);
	}

	public void setMainImg(String mainImg) {
		setMainImageUrl(mainImg);
	}

	public void setDownloadURL(String downloadURL) {
		setDownloadUrl(downloadURL);
	}

	public void setIocImg(String iocImg) {
		setIconUrl(iocImg);
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAppActiveFinishFollowUrl(List<String> urls) {
		setAppActiveFinishFollowUrls(urls);
	}

	public void setDownloadStartFollowURL(List<String> urls) {
		setDownloadStartFollowUrls(urls);
	}

	public void setDownloadFinishFollowURL(List<String> urls) {
		setDownloadFinishFollowUrls(urls);
	}

	public void setInstallStartFollowURL(List<String> urls) {
		setInstallStartFollowUrls(urls);
	}

	public void setInstallFinishFollowURL(List<String> urls) {
		setInstallFinishFollowUrls(urls);
	}

	public void setClickFollowURL(List<String> urls) {
		setClickFollowUrls(urls);
	}

	public void setShowFollowURL(List<String> urls) {
		setShowFollowUrls(urls);
	}
}
