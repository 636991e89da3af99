/*
 * Keeps server-sent app configuration in shared-preference storage and reads it back for callers.
 * refreshConfig requests the config, and ConfigRequestCallback then stores each section through
 * the check-or-clear helpers here. Those helpers remove a key at once when its value is empty or
 * null, and otherwise let a write be queued on IoExecutor. The home dialog helpers are the steps
 * of an RxJava stream run by that callback, where an md5 of the serialized list decides whether
 * anything is saved. The static getters read stored JSON or numbers, fall back to defaults, and
 * parse with Gson.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cytatro.inews.base.App;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.cytatro.inews.home.dialog.exitapp.ExitDialogModel;
import com.cytatro.inews.splash.config.model.ConfigModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class ConfigManager {

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile ConfigManager instance;

	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two threads
	 * that both saw null from each building one.
	 */
	public static ConfigManager getInstance() {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					instance = new ConfigManager();
				}
			}
		}
		return instance;
	}

	private ConfigManager() {
	}

	/** Fetches the server's config; ConfigRequestCallback stores each section. */
	public void refreshConfig() {
		// subscribeOn moves the request off the caller's thread onto the IO scheduler, and the
		// parsed ConfigModel goes to ConfigRequestCallback.
		ApiRequest.create("/yuedu/api/config").get().asTask()
				.compose(new ResponseTransformer<>(ConfigModel.class))
				.subscribeOn(Schedulers.io())
				.subscribe(new ConfigRequestCallback(this));
	}

	public static final String TAG = LogTag.CONFIG.tagName;

	/**
	 * 保存非空字符串配置到SP, 为空时清空对应存储.
	 */
	void cacheStringConfig(final String value, final String key) {
		if (!checkStringOrClear(value, key)) {
			return;
		}
		IoExecutor.getInstance().execute(new Consumer() {
			@Override
			public void accept(Object o) throws Exception {
				if (StringUtils.isNotEmpty(value)) {
					SpHelper.put(key, value);
				}
			}
		});
	}

	/**
	 * 当配置没有时清空对应存储
	 */
	static boolean checkStringOrClear(final String value, @NonNull String key) {
		if (StringUtils.isEmpty(value)) {
			SpHelper.remove(key);
			return false;
		}
		return true;
	}

	/**
	 * 当配置没有时清空对应存储
	 */
	static boolean checkObjectOrClear(final Object object, @NonNull String key) {
		if (object == null) {
			SpHelper.remove(key);
			return false;
		}
		return true;
	}

	/**
	 * Same contract for lists: an empty list removes the key and returns false, so the caller
	 * skips its save action.
	 */
	static boolean checkListOrClear(final List objectList, @NonNull String key) {
		if (CollectionUtils.isEmpty(objectList)) {
			SpHelper.remove(key);
			return false;
		}
		return true;

	}

	/**
	 * The float and int award settings arrive here boxed, so they are never null and always reach
	 * the write. SpHelper receives the object itself, not JSON.
	 */
	void updateSpData(final Object data, final String key) {
		if (!checkObjectOrClear(data, key)) {
			return;
		}
		IoExecutor.getInstance().execute(new Consumer() {
			@Override
			public void accept(Object o) throws Exception {
				SpHelper.put(key, data);
			}
		});
	}

	/**
	 * A null model clears key_config_exit_dialog, which getExitDialog then reports as null;
	 * otherwise the model is turned into JSON on IoExecutor before being written.
	 */
	void cacheExitDialog(final ExitDialogModel exitDialogs) {
		if (!checkObjectOrClear(exitDialogs, "key_config_exit_dialog")) {
			return;
		}
		IoExecutor.getInstance().execute(new Consumer() {
			@Override
			public void accept(Object o) throws Exception {
				String json = new Gson().toJson(exitDialogs);
				if (StringUtils.isNotEmpty(json)) {
					SpHelper.put("key_config_exit_dialog", json);
				}
			}
		});
	}

	/**
	 * Filter step for the home dialog stream. An empty ad list removes the cached config, its md5
	 * and its show index, and returning false ends the stream.
	 */
	static boolean checkHomeDialogConfig(List adList, List list) throws Exception {
		if (CollectionUtils.isEmpty(adList)) {
			SpHelper.remove("key_home_dialog_config");
			SpHelper.remove("key_home_dialog_config_md5");
			SpHelper.remove("key_home_dialog_config_show_index");
			EventLog.log("requestHomeDialogConfigSucceed",
					"[ConfigManager] request home config ad success \uff0cbut banners is empty. start remove key: key_home_dialog_config");
			return false;
		}
		EventLog.log("requestHomeDialogConfigSucceed",
				"[ConfigManager]request home config ads success \uff0cads size\uff1a" + CollectionUtils.size(adList));
		return true;
	}

	/**
	 * Starts one image load per ad from its adImageUrl and only logs each outcome. Elements are
	 * cast to HomeConfigResponse as the loop reads them, so an element of another type throws
	 * ClassCastException, which the stream passes to its error handler.
	 */
	void downloadHomeDialogImages(List adList, List list) throws Exception {
		for (HomeConfigResponse response : (List<HomeConfigResponse>) adList) {
			String adImageUrl = response.adImageUrl;
			ImageLoader.load(AppContext.context, adImageUrl, new ImageLoader.ImageLoadCallback() {
				@Override
				public void onSuccess(String url, @Nullable Bitmap bitmap) {
					EventLog.log("requestHomeDialogConfigSucceed",
							"[ConfigManager]request ad \uff0cdownload ad image success\uff1a".concat(String.valueOf(url)));
				}

				@Override
				public void onFailure(String url, @Nullable String error) {
					EventLog.log("requestHomeDialogConfigSucceed",
							"[ConfigManager]request ad \uff0cdownload ad image failed\uff1a" + url + "\uff0cfailed\uff1a"
									+ error);
				}
			});
		}
	}

	/**
	 * 只有md5与已缓存的不同时才保存数据
	 */
	Boolean cacheHomeDialogConfig(List list) throws Exception {
		try {
			// The md5 is taken over this JSON, so it changes whenever any serialized field of any
			// ad changes.
			String json = new Gson().toJson(list, new TypeToken<List<HomeConfigResponse>>() {
			}.getType());
			// Lowercased so the comparison with the stored hash does not depend on the letter case
			// that md5 returns.
			String newMd5 = HashUtils.md5(json, true).toLowerCase();
			// oldMd5 is the hash written by the last successful save below.
			String oldMd5 = (String) SpHelper.get("key_home_dialog_config_md5", "");
			if (StringUtils.equals(oldMd5, newMd5)) {
				EventLog.log("requestHomeDialogConfigSucceed",
						"md5\u4e00\u81f4\uff0c\u4e0d\u7f13\u5b58\u6570\u636e\uff0c\u65e7\u6570\u636e\u7684md5\uff1a"
								+ oldMd5 + "\uff0c\u65b0\u6570\u636e\u7684md5\uff1a" + newMd5);
				// When the hashes match, nothing is written, and FALSE makes the last filter drop
				// the item.
				return Boolean.FALSE;
			}
			EventLog.log("requestHomeDialogConfigSucceed",
					"md5\u4e0d\u4e00\u81f4\uff0c\u5f00\u59cb\u4fdd\u5b58\u6570\u636e\uff0c\u5f00\u59cb\u7f13\u5b58\u6570\u636e\u5230sp\uff0c\u65e7\u6570\u636e\u7684md5\uff1a"
							+ oldMd5 + "\uff0c\u65b0\u6570\u636e\u7684md5\uff1a" + newMd5);
			// The config and its hash are written together, and the show index is removed so a
			// position saved for the old list is not applied to the new one.
			SpHelper.put("key_home_dialog_config", json);
			SpHelper.put("key_home_dialog_config_md5", newMd5);
			SpHelper.remove("key_home_dialog_config_show_index");
		} catch (Exception e) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	/**
	 * Logs on every call, even when nothing was saved, then passes the flag through as the
	 * stream's final filter.
	 */
	static boolean logSaveResult(Boolean saved) throws Exception {
		EventLog.log("requestHomeDialogConfigSucceed", "[ConfigManager]request ads \uff0c save to sp.");
		return saved;
	}

	/**
	 * The (int) cast unboxes the Integer that updateSpData stores; when the key is absent the
	 * default of 2 is returned.
	 */
	public static int getArticleReadAwardCount() {
		return (int) SpHelper.get("key_config_article_read_award_count", 2);
	}

	public static int getVideoReadAwardCount() {
		return (int) SpHelper.get("key_config_video_read_award_count", 2);
	}

	/**
	 * Unlike the other getters here there is no empty check before parsing, so the result for a
	 * missing key is whatever App.sharedHelper.fromJson gives for that input.
	 */
	public static ConfigModel.VideoAwardConfig getVideoAwardConfig() {
		String json = (String) SpHelper.get("key_config_video_award_config", "");
		return App.sharedHelper.fromJson(json, ConfigModel.VideoAwardConfig.class);
	}

	/**
	 * Keeps only banners that are not closed, are inside their time window and have both a uri and
	 * an image URL, then sorts them by HomeBannerItem's natural order. Example: startTime 1000 and
	 * endTime 2000 keep a banner only while the clock reads 1,000,000 to 2,000,000 ms, both ends
	 * included.
	 */
	public final List<HomeBannerItem> getMeBannerList() {
		final List<HomeBannerItem> bannerList = new ArrayList<>();
		String jsonStr = (String) SpHelper.get("key_home_tab_me_banner", "");
		if (StringUtils.isEmpty(jsonStr)) {
			return bannerList;
		}
		List<HomeBannerItem> homeBannerList = new Gson().fromJson(jsonStr, new TypeToken<List<HomeBannerItem>>() {
		}.getType());
		if (CollectionUtils.isEmpty(homeBannerList)) {
			return bannerList;
		}
		for (HomeBannerItem item : homeBannerList) {
			boolean isClose = item.isClose;
			final String bannerImageUrl = item.adImageUrl;
			final String uri = item.uri;
			// The 1000L factor turns stored seconds into milliseconds and forces long arithmetic,
			// so large second values cannot overflow an int.
			final long startTimeMillis = item.startTime * 1000L;
			final long endTimeMillis = item.endTime * 1000L;

			if (isClose) {
				continue;
			}

			long nowTimeMillis = System.currentTimeMillis();
			if (nowTimeMillis < startTimeMillis || nowTimeMillis > endTimeMillis) {
				continue;
			}

			if (StringUtils.isEmpty(uri)) {
				continue;
			}

			if (StringUtils.isEmpty(bannerImageUrl)) {
				continue;
			}

			bannerList.add(item);
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (HomeBannerItem item : bannerList) {
			stringBuilder.append(item.title).append(" ");
		}
		new StringBuilder("我页面banner排序前：").append(stringBuilder.toString());

		// Sorts in place, which needs HomeBannerItem to be Comparable; the filtering above has
		// already dropped unusable items.
		Collections.sort(bannerList);

		StringBuilder sb = new StringBuilder();
		for (HomeBannerItem item : bannerList) {
			sb.append(item.title).append("--").append(item.position).append(" ");
		}
		new StringBuilder("我页面banner排序后：").append(sb.toString());

		return bannerList;
	}

	public static String getInviteNote() {
		return (String) SpHelper.get("key_config_invite_note", "");
	}

	/**
	 * Never returns null: a missing key, or JSON that parses to null, gives a fresh default
	 * object.
	 */
	public static ConfigModel.WithdrawHintConfig getWithdrawHintConfig() {
		String json = (String) SpHelper.get("key_config_withdraw_hint_note", "");
		if (StringUtils.isEmpty(json)) {
			return new ConfigModel.WithdrawHintConfig();
		}
		ConfigModel.WithdrawHintConfig config = new Gson().fromJson(json, ConfigModel.WithdrawHintConfig.class);
		if (config == null) {
			return new ConfigModel.WithdrawHintConfig();
		} else {
			return config;
		}
	}

	/**
	 * Same fallback as getWithdrawHintConfig: a new default Share replaces a missing or null
	 * result.
	 */
	public static ConfigModel.Share getShare() {
		String json = (String) SpHelper.get("key_config_share", "");
		if (StringUtils.isEmpty(json)) {
			return new ConfigModel.Share();
		}

		ConfigModel.Share share = new Gson().fromJson(json, ConfigModel.Share.class);
		if (share == null) {
			return new ConfigModel.Share();
		} else {
			return share;
		}
	}

	/**
	 * Parses the whole stored dialog-link object on each call and returns the field whose name
	 * matches type. An unknown type, a missing key or a null parse gives null, while a null type
	 * throws NullPointerException in the string switch.
	 */
	public static ConfigModel.Config getDialogLink(String type) {
		String jsonStr = (String) SpHelper.get("key_config_dialog_links", "");
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		ConfigModel.ConfigDialogLink dialogLink = new Gson().fromJson(jsonStr, ConfigModel.ConfigDialogLink.class);
		if (dialogLink == null) {
			return null;
		}
		switch (type) {
			case "invitecode":
				return dialogLink.invitecode;
			case "newuserdialog":
				return dialogLink.newuserdialog;
			case "withdrawonesucceed":
				return dialogLink.withdrawonesucceed;
			case "withdrawsucceed":
				return dialogLink.withdrawsucceed;
			case "withdrawhint":
				return dialogLink.withdrawhint;
			case "read1":
				return dialogLink.read1;
			case "read2":
				return dialogLink.read2;
			case "read3":
				return dialogLink.read3;
			default:
				return null;
		}
	}

	@Nullable
	public static ExitDialogModel getExitDialog() {
		String jsonStr = (String) SpHelper.get("key_config_exit_dialog", "");
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		ExitDialogModel dialogLink = new Gson().fromJson(jsonStr, ExitDialogModel.class);
		if (dialogLink != null) {
			return dialogLink;
		}
		return null;
	}

	@Nullable
	public static ConfigModel.DialogSigninAwardSuccess getSigninDialogAward() {
		String jsonStr = (String) SpHelper.get("key_config_signin_dialog", "");
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		ConfigModel.DialogSigninAwardSuccess dialogLink = new Gson().fromJson(jsonStr, ConfigModel.DialogSigninAwardSuccess.class);
		if (dialogLink != null) {
			return dialogLink;
		}
		return null;
	}

	@Nullable
	public static float getArticleReadAwardTime() {
		return (float) SpHelper.get("key_config_article_read_award_time", 5F);
	}

	@Nullable
	public static float getVideoReadAwardTime() {
		return (float) SpHelper.get("key_config_video_read_award_time", 5F);
	}
}
