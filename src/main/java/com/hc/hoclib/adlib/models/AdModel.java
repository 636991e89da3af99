package com.hc.hoclib.adlib.models;

import android.text.TextUtils;

import com.hc.hoclib.adlib.net.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdModel {
	private List<String> adInfo;
	private List<String> iconUrl;

	private List<String> setShowFollowUrls;

	private List<String> adType;
	private List<String> title;
	private List<String> clickFollowUrls;
	private String adType2;
	private String title2;
	private String adInfo2;
	private String downloadUrl;
	private String iconUrl2;
	private String mainImageUrl;

	private String clickUrl;
	private String fallbackUrl;

	private List<String> appActiveFinishFollowUrls;
	private int height;
	private int width;
	private String showType;
	private String extraData;

	public String getAdType() {
		return adType2;
	}

	public void setAdType(String adType) {
		this.adType2 = adType;
	}

	public String getTitle() {
		return title2;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setTitle(String title) {
		this.title2 = title;
	}

	public String getAdInfo() {
		return adInfo2;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setAdInfo(String adInfo) {
		this.adInfo2 = adInfo;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl2 = iconUrl;
	}

	public String getMainImageUrl() {
		return mainImageUrl;
	}

	public void setMainImageUrl(String mainImageUrl) {
		this.mainImageUrl = mainImageUrl;
	}

	public List<String> getShowFollowUrls() {
		return setShowFollowUrls;
	}

	public void setShowFollowUrls(List<String> setShowFollowUrls) {
		this.setShowFollowUrls = setShowFollowUrls;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public List<String> getClickFollowUrls() {
		return clickFollowUrls;
	}

	public void setClickFollowUrls(List<String> clickFollowUrls) {
		this.clickFollowUrls = clickFollowUrls;
	}

	public String getFallbackUrl() {
		return fallbackUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setDownloadStartFollowUrls(List<String> adType) {
		this.adType = adType;
	}

	public void setDownloadFinishFollowUrls(List<String> title) {
		this.title = title;
	}

	public List<String> getAppActiveFinishFollowUrls() {
		return appActiveFinishFollowUrls;
	}

	public void setAppActiveFinishFollowUrls(List<String> appActiveFinishFollowUrls) {
		this.appActiveFinishFollowUrls = appActiveFinishFollowUrls;
	}

	public void setInstallStartFollowUrls(List<String> adInfo) {
		this.adInfo = adInfo;
	}

	public void setInstallFinishFollowUrls(List<String> iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getShowType() {
		return showType;
	}

	/**
	 * Reports every non-empty URL of the tracking list selected by type (1 show, 2 click,
	 * 3 download start, 4 download finish, 5 app active, 6 install start, 7 install finish).
	 */
	public void sendTracking(int type) {
		List<String> urlList;
		switch (type) {
			case 1:
				urlList = setShowFollowUrls;
				break;
			case 2:
				urlList = clickFollowUrls;
				break;
			case 3:
				urlList = adType;
				break;
			case 4:
				urlList = title;
				break;
			case 5:
				urlList = getAppActiveFinishFollowUrls();
				break;
			case 6:
				urlList = adInfo;
				break;
			case 7:
				urlList = iconUrl;
				break;
			default:
				urlList = null;

		}

		if (urlList == null) {
			return;
		}

		for (int i = 0; i < urlList.size(); i++) {
			String url = urlList.get(i);
			if (!TextUtils.isEmpty(url)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("link", url);

				// fire the tracking request
				RequestTask request = new RequestTask(120, null);
				request.execute(new Map[]{params});
			}
		}
	}

	public static AdModel parse(JSONObject jsonObject) {
		AdModel adModel = null;
		String height;
		String weiti;
		try {
			adModel = new AdModel();

			if (jsonObject.has("h")) {
				height = jsonObject.getString("h");
				if (!TextUtils.isEmpty(height) && TextUtils.isDigitsOnly(height)) {
					int h = Integer.parseInt(height);
					adModel.setHeight(h);
				}
			}

			if (jsonObject.has("w")) {
				height = jsonObject.getString("w");
				if (!TextUtils.isEmpty(height) && TextUtils.isDigitsOnly(height)) {
					int w = Integer.parseInt(height);
					adModel.setWidth(w);
				}
			}

			if (jsonObject.has("title")) {
				weiti = jsonObject.getString("title");
				adModel.setTitle(weiti);
			}
			if (jsonObject.has("clickURL")) {
				weiti = jsonObject.getString("clickURL");
				adModel.setClickUrl(weiti);
			}
			if (jsonObject.has("mainImg")) {
				weiti = jsonObject.getString("mainImg");
				adModel.setMainImageUrl(weiti);
			}
			if (jsonObject.has("downloadURL")) {
				weiti = jsonObject.getString("downloadURL");
				adModel.setDownloadUrl(weiti);
			}

			if (jsonObject.has("iocImg")) {
				weiti = jsonObject.getString("iocImg");
				adModel.setIconUrl(weiti);
			}

			if (jsonObject.has("adType")) {
				weiti = jsonObject.getString("adType");
				adModel.setAdType(weiti);
			}
			if (jsonObject.has("showType")) {
				weiti = jsonObject.getString("showType");
				adModel.setShowType(weiti);
			}

			if (jsonObject.has("adInfo")) {
				weiti = jsonObject.getString("adInfo");
				adModel.setAdInfo(weiti);
			}
			adModel.setAppActiveFinishFollowUrls(parseUrlList(jsonObject, "appActiveFinishFollowUrl"));
			adModel.setDownloadStartFollowUrls(parseUrlList(jsonObject, "downloadStartFollowURL"));
			adModel.setDownloadFinishFollowUrls(parseUrlList(jsonObject, "downloadFinishFollowURL"));
			adModel.setInstallStartFollowUrls(parseUrlList(jsonObject, "installStartFollowURL"));
			adModel.setInstallFinishFollowUrls(parseUrlList(jsonObject, "installFinishFollowURL"));
			adModel.setClickFollowUrls(parseUrlList(jsonObject, "clickFollowURL"));
			adModel.setShowFollowUrls(parseUrlList(jsonObject, "showFollowURL"));

		} catch (Throwable t) {
			throw sneakyThrow(t);
		}

		return adModel;
	}

	public static List<String> parseUrlList(JSONObject jsonObject, String key) {
		try {
			if (!jsonObject.has(key)) {
				return null;
			}
			JSONArray array = jsonObject.getJSONArray(key);
			if (array == null || array.length() == 0) {
				return null;
			}
			List<String> urlList = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				urlList.add(array.getString(i));
			}
			return urlList;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows checked JSON exceptions to the caller without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
