/*
 * Parses one ad from a JSON object into display fields (title, images, size, click and download
 * links) and per-event lists of tracking URLs, then reports those URLs on demand. parse copies
 * each known key only when present, leaving absent fields null or 0. parseUrlList turns a key's
 * array into a list, or null. sendTracking picks one list by an event number and starts a request
 * task for each non-empty URL. JSON errors escape unchecked through sneakyThrow.
 */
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
	/**
	 * Every tracking list stays null when the JSON lacks its key or holds an empty array, so any
	 * reader must check for null before iterating.
	 */
	private List<String> installStartFollowUrls;
	private List<String> installFinishFollowUrls;

	private List<String> showFollowUrls;

	private List<String> downloadStartFollowUrls;
	private List<String> downloadFinishFollowUrls;
	private List<String> clickFollowUrls;
	private String adType;
	private String title;
	private String adInfo;
	private String downloadUrl;
	private String iconUrl;
	private String mainImageUrl;

	private String clickUrl;
	private String fallbackUrl;

	private List<String> appActiveFinishFollowUrls;
	/**
	 * Both stay 0 unless the JSON supplies an all-digit string for h or w.
	 */
	private int height;
	private int width;
	private String showType;
	private String extraData;

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getTitle() {
		return title;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdInfo() {
		return adInfo;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setAdInfo(String adInfo) {
		this.adInfo = adInfo;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getMainImageUrl() {
		return mainImageUrl;
	}

	public void setMainImageUrl(String mainImageUrl) {
		this.mainImageUrl = mainImageUrl;
	}

	public List<String> getShowFollowUrls() {
		return showFollowUrls;
	}

	public void setShowFollowUrls(List<String> showFollowUrls) {
		this.showFollowUrls = showFollowUrls;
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

	public void setDownloadStartFollowUrls(List<String> downloadStartFollowUrls) {
		this.downloadStartFollowUrls = downloadStartFollowUrls;
	}

	public void setDownloadFinishFollowUrls(List<String> downloadFinishFollowUrls) {
		this.downloadFinishFollowUrls = downloadFinishFollowUrls;
	}

	public List<String> getAppActiveFinishFollowUrls() {
		return appActiveFinishFollowUrls;
	}

	public void setAppActiveFinishFollowUrls(List<String> appActiveFinishFollowUrls) {
		this.appActiveFinishFollowUrls = appActiveFinishFollowUrls;
	}

	public void setInstallStartFollowUrls(List<String> installStartFollowUrls) {
		this.installStartFollowUrls = installStartFollowUrls;
	}

	public void setInstallFinishFollowUrls(List<String> installFinishFollowUrls) {
		this.installFinishFollowUrls = installFinishFollowUrls;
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
		// Unknown numbers fall to default and select null. Example: type 2 with clickFollowUrls
		// ["a", "", "b"] starts two requests, for a and b, while type 0 or 8 returns at once.
		List<String> urlList;
		switch (type) {
			case 1:
				urlList = showFollowUrls;
				break;
			case 2:
				urlList = clickFollowUrls;
				break;
			case 3:
				urlList = downloadStartFollowUrls;
				break;
			case 4:
				urlList = downloadFinishFollowUrls;
				break;
			case 5:
				// Read through the getter where the other cases read fields; both give the same
				// list object.
				urlList = getAppActiveFinishFollowUrls();
				break;
			case 6:
				urlList = installStartFollowUrls;
				break;
			case 7:
				urlList = installFinishFollowUrls;
				break;
			default:
				urlList = null;

		}

		// Null covers both an unknown type and a list that parse left unset because the key was
		// missing or empty.
		if (urlList == null) {
			return;
		}

		for (int i = 0; i < urlList.size(); i++) {
			String url = urlList.get(i);
			// TextUtils.isEmpty skips both null and "" entries, so blank slots in the JSON array
			// send nothing.
			if (!TextUtils.isEmpty(url)) {
				// A new map per URL, since each task receives its own parameters under the single
				// key link.
				Map<String, String> params = new HashMap<String, String>();
				params.put("link", url);

				// fire the tracking request
				RequestTask request = new RequestTask(120, null);
				// Tasks start one per URL in list order; nothing here waits for them or reads a
				// result.
				request.execute(new Map[]{params});
			}
		}
	}

	/**
	 * Builds a model from one JSON ad object; a missing key leaves its field at the default rather
	 * than failing, and the tracking lists are filled last.
	 */
	public static AdModel parse(JSONObject jsonObject) {
		AdModel adModel = null;
		String size;
		String value;
		try {
			adModel = new AdModel();

			if (jsonObject.has("h")) {
				size = jsonObject.getString("h");
				// The isEmpty check is needed because isDigitsOnly("") is true and parseInt("")
				// would throw. So "250" becomes 250, "25.5", "-1" or "" leave the value at 0, and
				// a digit string too large for an int, like "99999999999", makes parseInt throw.
				if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
					int h = Integer.parseInt(size);
					adModel.setHeight(h);
				}
			}

			if (jsonObject.has("w")) {
				size = jsonObject.getString("w");
				if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
					int w = Integer.parseInt(size);
					adModel.setWidth(w);
				}
			}

			if (jsonObject.has("title")) {
				value = jsonObject.getString("title");
				adModel.setTitle(value);
			}
			if (jsonObject.has("clickURL")) {
				value = jsonObject.getString("clickURL");
				adModel.setClickUrl(value);
			}
			if (jsonObject.has("mainImg")) {
				value = jsonObject.getString("mainImg");
				adModel.setMainImageUrl(value);
			}
			if (jsonObject.has("downloadURL")) {
				value = jsonObject.getString("downloadURL");
				adModel.setDownloadUrl(value);
			}

			if (jsonObject.has("iocImg")) {
				value = jsonObject.getString("iocImg");
				adModel.setIconUrl(value);
			}

			if (jsonObject.has("adType")) {
				value = jsonObject.getString("adType");
				adModel.setAdType(value);
			}
			if (jsonObject.has("showType")) {
				value = jsonObject.getString("showType");
				adModel.setShowType(value);
			}

			if (jsonObject.has("adInfo")) {
				value = jsonObject.getString("adInfo");
				adModel.setAdInfo(value);
			}
			// These setters run unconditionally; parseUrlList returns null for a missing key, so
			// the fields end up null rather than empty.
			adModel.setAppActiveFinishFollowUrls(parseUrlList(jsonObject, "appActiveFinishFollowUrl"));
			adModel.setDownloadStartFollowUrls(parseUrlList(jsonObject, "downloadStartFollowURL"));
			adModel.setDownloadFinishFollowUrls(parseUrlList(jsonObject, "downloadFinishFollowURL"));
			adModel.setInstallStartFollowUrls(parseUrlList(jsonObject, "installStartFollowURL"));
			adModel.setInstallFinishFollowUrls(parseUrlList(jsonObject, "installFinishFollowURL"));
			adModel.setClickFollowUrls(parseUrlList(jsonObject, "clickFollowURL"));
			adModel.setShowFollowUrls(parseUrlList(jsonObject, "showFollowURL"));

		} catch (Throwable t) {
			// Any failure, including a JSONException or NumberFormatException, is rethrown as it
			// is, so callers never receive a partly built model.
			throw sneakyThrow(t);
		}

		return adModel;
	}

	/**
	 * Returns null for a missing key or an empty array, otherwise a new list of the array's
	 * elements as strings in order: ["a","b"] gives [a, b]. A value that is not an array makes
	 * getJSONArray throw, and that exception is rethrown unchanged.
	 */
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
		// The cast to T is erased at runtime, so no ClassCastException occurs and t is thrown as
		// it is. The RuntimeException return type lets callers write throw sneakyThrow(t), so the
		// compiler knows the path ends there.
		throw (T) t;
	}
}
