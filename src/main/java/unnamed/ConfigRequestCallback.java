/*
 * Handles a successful config response by copying each section into local storage. Each section
 * follows one rule: an empty or null value has its key removed at once, otherwise a Save…Action or
 * a ConfigManager helper writes it through IoExecutor, and image URLs go to ImageLoader first. The
 * home dialog ads run through their own RxJava stream on the IO scheduler. Float views also drop
 * their saved index when their count changes, and the activity tab config goes to an in-memory
 * holder instead of storage.
 */
package unnamed;

import static unnamed.ConfigManager.checkHomeDialogConfig;
import static unnamed.ConfigManager.checkListOrClear;
import static unnamed.ConfigManager.checkObjectOrClear;
import static unnamed.ConfigManager.checkStringOrClear;
import static unnamed.ConfigManager.logSaveResult;

import android.support.annotation.NonNull;

import com.cytatro.inews.base.App;
import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.cytatro.inews.home.dialog.exitapp.ExitDialogModel;
import com.cytatro.inews.home.floatview.HomeFloatViewResponse;
import com.cytatro.inews.splash.config.model.ConfigModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class ConfigRequestCallback extends BaseCallback {

	private final ConfigManager configManager;

	public ConfigRequestCallback(ConfigManager configManager) {
		this.configManager = configManager;
	}

	@Override
	public void onSuccess(@NonNull Object data) {
		ConfigModel configModel = (ConfigModel) data;

		final List<ConfigModel.Config> flowsNoteList = configModel.flowsNote;
		final List<ConfigModel.Config> withdrawNoteList = configModel.withdrawNote;
		final String inviteNote = configModel.inviteNote;
		final ConfigModel.WithdrawHintConfig withdrawConfig = configModel.withdrawConfig;
		final ConfigModel.Share share = configModel.share;
		final ConfigModel.ConfigDialogLink configdialog = configModel.configlinks;
		final ExitDialogModel exitDialog = configModel.exitDialogs;
		final ConfigModel.DialogSigninAwardSuccess dialogSigninAwardSuccess = configModel.dialogSigninAwardSuccess;
		final List<Integer> newArticleReadAwardConfigs = configModel.newArticleReadAwardConfig;
		final ConfigModel.VideoAwardConfig videoAwardConfig = configModel.videoAwardConfig;
		final float articleReadAwardTime = configModel.articleReadAwardTime;
		final float newArticleReadAwardTime = configModel.newArticleReadAwardTime;
		final int articleReadAwardCount = configModel.articleReadAwardCount;
		final int videoReadAwardCount = configModel.videoReadAwardCount;
		final float videoReadAwardTime = configModel.videoReadAwardTime;

		// Each check runs on this thread and may delete the key here, while only the save is
		// queued; an empty list therefore clears the stored notes instead of leaving old ones.
		if (checkListOrClear(withdrawNoteList, "key_config_withdraw_note")) {
			IoExecutor.getInstance().execute(new SaveWithdrawNoteAction(configManager, withdrawNoteList));
		}
		if (checkListOrClear(flowsNoteList, "key_config_flows_note")) {
			IoExecutor.getInstance().execute(new SaveFlowsNoteAction(configManager, flowsNoteList));
		}
		if (checkStringOrClear(inviteNote, "key_config_invite_note")) {
			IoExecutor.getInstance().execute(new SaveInviteNoteAction(configManager, inviteNote));
		}
		if (checkObjectOrClear(withdrawConfig, "key_config_withdraw_hint_note")) {
			IoExecutor.getInstance().execute(new SaveWithdrawHintAction(configManager, withdrawConfig));
		}
		if (checkObjectOrClear(share, "key_config_share")) {
			IoExecutor.getInstance().execute(new SaveShareAction(configManager, share));
		}
		if (checkObjectOrClear(configdialog, "key_config_dialog_links")) {
			IoExecutor.getInstance().execute(new SaveDialogLinksAction(configManager, configdialog));
		}
		configManager.cacheExitDialog(exitDialog);

		configManager.cacheExitDialog(exitDialog);

		if (checkObjectOrClear(dialogSigninAwardSuccess, "key_config_signin_dialog")) {
			IoExecutor.getInstance().execute(new SaveSigninDialogAction(configManager, dialogSigninAwardSuccess));
		}

		//通用的，放在一起
		configManager.updateSpData(articleReadAwardTime, "key_config_article_read_award_time");
		// These primitives are boxed when passed, so updateSpData's null check never clears them
		// and each value is always written; a zero from the response is stored as zero.
		configManager.updateSpData(videoReadAwardTime, "key_config_video_read_award_time");
		configManager.updateSpData(newArticleReadAwardTime, "key_config_new_article_read_award_time");
		configManager.updateSpData(articleReadAwardCount, "key_config_article_read_award_count");
		configManager.updateSpData(videoReadAwardCount, "key_config_video_read_award_count");
		if (checkListOrClear(newArticleReadAwardConfigs, "new_article_read_award_config")) {
			IoExecutor.getInstance().execute(new SaveNewArticleAwardAction(configManager, newArticleReadAwardConfigs));
		}
		// A null video award config is skipped rather than cleared, so a previously stored value
		// stays in place.
		if (videoAwardConfig != null) {
			configManager.updateSpData(App.sharedHelper.toJson(videoAwardConfig), "key_config_video_award_config");
		}

		final List<HomeFloatViewResponse> floatViews = configModel.floatViews;
		final List adsList = configModel.ad;

		final List<HomeConfigResponse> meDialog = configModel.meDialogs;
		final List<HomeBannerItem> banner = configModel.banner;

		final ConfigModel.CenterActivityTabConfig activityTabConfig = configModel.centerActivityTabConfig;
		final ConfigModel.GaojiaConfig gaojia = configModel.gaojiaConfig;
		final ConfigModel.ThreeArticleConfig config3D = configModel.mThreeArticleConfig;

		// Home dialog pipeline: clear on empty, request images, then an md5-guarded save. It runs
		// on the IO scheduler, and errors are printed.
		Observable.just(adsList)
				.filter(list -> checkHomeDialogConfig(adsList, list))
				.doOnNext(list -> configManager.downloadHomeDialogImages(adsList, list))
				.map(list -> configManager.cacheHomeDialogConfig(list))
				.filter(object -> logSaveResult(object))
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);

		// Empty or missing float views remove both the stored list and its saved index.
		if (CollectionUtils.isEmpty(floatViews)) {
			SpHelper.remove("key_home_float_view");
			SpHelper.remove("key_home_float_view_index");
		} else {


			// responseSize holds the response count and cachedSize the cached count. Any change in count
			// drops the saved index.
			final int responseSize = CollectionUtils.size(floatViews);
			final int cachedSize = CollectionUtils.size(FloatViewRepository.getFloatViews());
			// Example: 3 views cached and 2 received drops the index, while 3 cached and 3
			// received keeps it even if the views themselves changed.
			if (responseSize != cachedSize) {
				SpHelper.remove("key_home_float_view_index");
			}

			// Each view's image is requested with its own FloatImageCallback before the list is
			// queued for saving.
			for (int i = 0; i < floatViews.size(); i++) {
				HomeFloatViewResponse adsBean = floatViews.get(i);
				ImageLoader.load(AppContext.context, adsBean.imgUrl, new FloatImageCallback());
			}
			IoExecutor.getInstance().execute(new SaveFloatViewAction(floatViews));
		}

		// 我的页面banner配置
		if (checkListOrClear(banner, "key_home_tab_me_banner")) {

			// Images are requested for every banner received, including closed or expired ones
			// that getMeBannerList filters out later.
			for (HomeBannerItem homeBannerItem : banner) {
				final String bannerImageUrl = homeBannerItem.adImageUrl;
				ImageLoader.load(AppContext.context, bannerImageUrl, new BannerImageCallback(configManager));
			}
			IoExecutor.getInstance().execute(new SaveMeBannerAction(configManager, banner));
		}

		//个人中心我的挂件
		if (checkListOrClear(meDialog, "key_config_me_dialog")) {

			// One image load per me-page dialog entry; MeDialogImageCallback ignores the results.
			for (HomeConfigResponse configResponse : meDialog) {
				final String url = configResponse.adImageUrl;
				ImageLoader.load(AppContext.context, url, new MeDialogImageCallback(configManager));
			}
			IoExecutor.getInstance().execute(new SaveMeDialogAction(configManager, meDialog));
		}

		// Held in memory only and overwritten even with null, so a response without this section
		// leaves the holder at null until the next response.
		ActivityTabConfigHolder.Holder.getInstance().activityTabConfig = activityTabConfig;

		//高价配置
		if (gaojia != null) {
			// Each string is cached or cleared on its own; when gaojia itself is null, neither key
			// is touched and earlier values remain.
			configManager.cacheStringConfig(gaojia.dialogContent, "key_gaojia_dialog_content");
			configManager.cacheStringConfig(gaojia.shareSuccessClickUrl, "key_gaojia_share_success_click_url");
		}

		if (checkObjectOrClear(config3D, "key_config_threed_article")) {
			IoExecutor.getInstance().execute(new SaveThreeArticleAction(configManager, config3D));
		}
	}

	@Override
	public void onFailure(int code, @NonNull String message) {
		super.onFailure(code, message);
	}
}
