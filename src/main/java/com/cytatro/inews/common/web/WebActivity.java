/*
 * Hosts an article or video page in a WebFragment and adds the toolbar, sharing and image preview
 * around it. Callers build the intent through start or createIntent. handleIntent reads the
 * intent's extras, or for a link without web_url recovers them from the intent data through
 * parseUrlFromIntent. Unless the category is ad, it appends common user and device parameters to
 * the URL, then swaps the fragment into the container. Sharing starts from the toolbar button or a
 * TaskEvent of type 10004, and it reads the URL, title, text and thumbnail from the fragment, so
 * it needs handleIntent to have run first. A from value of 1002 also triggers entry tracking, and
 * on finish it starts the splash screen when the home screen is not open.
 */
package com.cytatro.inews.common.web;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.common.http.net.CommonParams;
import com.cytatro.inews.common.model.ViewPic;
import com.cytatro.inews.splash.SplashActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.DeviceIdUtils;
import unnamed.HomeNavigator;
import unnamed.ImagePreviewer;
import unnamed.LoginNavigator;
import unnamed.ProfitNavigator;
import unnamed.ResourceHelper;
import unnamed.ShareBottomSheet;
import unnamed.StringUtils;
import unnamed.TaskEvent;
import unnamed.UrlBuilder;
import unnamed.UrlParamParser;
import unnamed.UserManager;
import unnamed.WebEntryTracker;

public class WebActivity extends BaseActivity implements WebPageListener, WebPageCallback {
    protected static final String logTag = LogTag.WEB.tagName;
    @BindView(R.id.tv_title)
    protected InewsTextView tvTitle;
    @BindView(R.id.iv_web_share_more)
    protected AppCompatImageView mIvShareMore;
    @BindView(R.id.tv_how_to_earn)
    protected InewsTextView tvHowToEarn;
    @BindView(R.id.loadingLayout)
    protected RelativeLayout loadingLayout;
    @BindView(R.id.cgb_progress)
    protected CircularProgressBar cgbProgress;
    @BindView(R.id.tv_loading_text)
    protected InewsTextView tvLoadingText;

    /**
     * Holds the final page URL after processUrl and the common parameters. createFragment reads
     * it, so it must be set before the fragment is built.
     */
    protected String url;
    protected int id;
    public String cate;
    public int from;
    protected String subtitle;
    public WebFragment webFragment;
    private boolean showTitle;
    /**
     * Set while the toolbar fade runs, so setToolbarHidden ignores new requests until it ends.
     */
    protected boolean animating = false;

    /**
     * Only URLs carrying both a cate and an integer id query parameter open the page. A URL ending
     * ?cate=article&id=123 opens article 123 with comments, read award type 1 and from 1000. A
     * missing or non-numeric id does nothing.
     */
    public static void start(@NonNull Context context, @NonNull String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String cate = uri.getQueryParameter("cate");
        String id = uri.getQueryParameter("id");
        if (StringUtils.isNotEmpty(cate) && StringUtils.isNotEmpty(id)) {
            try {
                int articleId = Integer.parseInt(id);
                start(context, url, articleId, cate, true, 1, 1000);
            } catch (Exception ignored) {
            }
        }
    }

    public static void start(@NonNull Context context, @NonNull String url, int id, @NonNull String cate, boolean showComment, int readAwardType, int from) {
        Intent intent = createIntent(context, url, id, cate, showComment, readAwardType, from);
        context.startActivity(intent);
    }

    /**
     * The intent always turns the page title off and records the other arguments as extras that
     * handleIntent reads back.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String url, int id, @NonNull String cate, boolean showComment, int readAwardType, int from) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_from", from);
        intent.putExtra("web_id", id);
        intent.putExtra("web_cate", cate);
        intent.putExtra("web_load_comment", showComment);
        intent.putExtra("web_show_title", false);
        intent.putExtra("web_read_award_type", readAwardType);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Subclasses that return false from isShareEnabled hide the share button.
        mIvShareMore.setVisibility(isShareEnabled() ? View.VISIBLE : View.GONE);
    }

    /** Whether the page offers sharing. */
    public boolean isShareEnabled() {
        return true;
    }

    protected String getPageType() {
        return "webpage";
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        setToolbarTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back_dark);
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        super.handleIntent(intent);

        //获取url参数
        String url = intent.getStringExtra("web_url");
        // parseUrlFromIntent writes the link's values back into the intent as extras, so it must
        // run before the extras are read below. An empty result finishes the activity.
        if (StringUtils.isEmpty(url)) {
            url = parseUrlFromIntent(intent);
            if (StringUtils.isEmpty(url)) {
                finish();
                return;
            }
        }

        // Defaults when an extra is absent: from 1000, id 0, comments on, and read award type 1.
        this.from = intent.getIntExtra("web_from", 1000);
        this.showTitle = intent.getBooleanExtra("web_show_title", false);
        this.cate = intent.getStringExtra("web_cate");
        this.id = intent.getIntExtra("web_id", 0);
        boolean loadComment = intent.getBooleanExtra("web_load_comment", true);
        int readAwardType = intent.getIntExtra("web_read_award_type", 1);

        url = processUrl(url);

        // Ad pages keep the URL as given. Other pages also get the invite code, the wx flag as 1
        // or 0, env as 0 in production and 1 otherwise, the registration time and the device id.
        if (!StringUtils.equals(this.cate, "ad")) {
            Map<String, String> params = new HashMap<>();
            params.putAll(CommonParams.getCommonParams());
            params.put("invite_code", UserManager.getInstance().getInviteCode());
            params.put("wx", UserManager.getInstance().isWxBound() ? "1" : "0");
            params.put("env", String.valueOf(AppConfig.Holder.getInstance().isProduction() ? 0 : 1));
            params.put("regTime", String.valueOf(UserManager.getInstance().getRegTime()));
            params.put("did", DeviceIdUtils.getDeviceId(AppContext.context));
            url = CommonParams.buildUrl(url, params);
        }

        this.url = url;
        // this.url must be assigned first, because createFragment passes it to the new fragment.
        this.webFragment = createFragment(this.id, loadComment, readAwardType);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // VdsAgent receives the transaction and the result of replace; the replace call itself
        // swaps the fragment.
        VdsAgent.onFragmentTransactionReplace(beginTransaction, R.id.fl_web_container, webFragment, beginTransaction.replace(R.id.fl_web_container, webFragment));
        // Allowing state loss keeps the commit from throwing after the activity state is saved,
        // but the change may then be dropped.
        beginTransaction.commitAllowingStateLoss();
        if (this.from == 1002) {
            WebEntryTracker.track();
        }
    }

    /**
     * Subclasses can override this to supply another fragment. The default passes the stored url
     * and cate.
     */
    protected WebFragment createFragment(int articleId, boolean loadComment, int readAwardType) {
        return WebFragment.create(this.url, articleId, this.cate, loadComment, readAwardType);
    }

    /**
     * Returns an empty string when the intent has no data, when the link has no web_url, or when
     * web_url is empty or does not start with the server root built by UrlBuilder.
     */
    private String parseUrlFromIntent(Intent intent) {
        String url = "";
        Uri uri = intent.getData();
        if (uri == null) {
            return "";
        }

        String uriString = uri.toString();

        try {
            String web_cate;
            String value;
            Map<String, String> params = UrlParamParser.parse(uriString);
            Set<String> keys = params.keySet();
            if (keys.contains("web_url")) {
                url = params.get("web_url");
                // A link from outside opens only the app server's own pages.
                if (StringUtils.isEmpty(url) || !url.startsWith(UrlBuilder.build("/"))) {
                    return "";
                }
                // The inner URL's cate and id are stored in params as web_cate and web_id for the
                // checks below. Its coin value, if present, is passed on as a string extra.
                uri = Uri.parse(url);
                web_cate = uri.getQueryParameter("cate");
                String web_id = uri.getQueryParameter("id");
                params.put("web_id", web_id);
                params.put("web_cate", web_cate);
                value = uri.getQueryParameter("coin");
                if (!StringUtils.isEmpty(value)) {
                    intent.putExtra("coin", uri.getQueryParameter("coin"));
                }
            }
            // Each known key is copied into the intent with its type, so integer and boolean
            // values are parsed from text. Empty values are skipped and leave handleIntent's
            // defaults in place.
            if (keys.contains("web_from")) {
                value = params.get("web_from");
                if (!StringUtils.isEmpty(value)) {
                    intent.putExtra("web_from", Integer.valueOf(value));
                }
            }
            if (keys.contains("web_read_award_type")) {
                value = params.get("web_read_award_type");
                if (!StringUtils.isEmpty(value)) {
                    intent.putExtra("web_read_award_type", Integer.valueOf(value));
                }
            }
            if (keys.contains("web_show_title")) {
                value = params.get("web_show_title");
                if (!StringUtils.isEmpty(value)) {
                    intent.putExtra("web_show_title", Boolean.valueOf(value));
                }
            }
            if (keys.contains("web_load_comment")) {
                value = params.get("web_load_comment");
                if (!StringUtils.isEmpty(value)) {
                    intent.putExtra("web_load_comment", Boolean.valueOf(value));

                }
            }
            if (keys.contains("web_id")) {
                value = params.get("web_id");
                if (!StringUtils.isEmpty(value)) {
                    intent.putExtra("web_id", Integer.valueOf(value));
                }
            }
            if (keys.contains("web_cate")) {
                value = params.get("web_cate");
                if (!StringUtils.isEmpty(value)) {
                    intent.putExtra("web_cate", value);
                }
            }
            if (keys.contains("web_cate")) {
                value = params.get("web_cate");
                if (!StringUtils.isEmpty(value)) {
                    intent.putExtra("web_cate", value);
                }
            }
        } catch (Exception e) {
            // A non-numeric integer value ends up here. The stack trace is printed and the
            // activity is finished, but any url already read is still returned.
            e.printStackTrace();
            finish();
        }

        return url;
    }

    /**
     * The how-to-earn link sends logged-out users to login before the profit page.
     */
    @OnClick({R.id.iv_web_share_more, R.id.tv_how_to_earn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_web_share_more:
                share();
                break;
            case R.id.tv_how_to_earn:
                Analytics.onEvent("news_howtomakeprofit_click");
                if (!LoginNavigator.isLoggedIn()) {
                    LoginNavigator.gotoLogin(this);
                } else {
                    ProfitNavigator.open(this);
                }
                break;
        }
    }

    protected void share() {
        // Only video pages are shared as video. The analytics below count shares only for article,
        // gaoxiao and video. String.valueOf turns a null cate into the text null, so the switch
        // does not throw.
        String type = StringUtils.equals(cate, "video") ? "video" : "webpage";
        ShareBottomSheet.ShareArgs shareArgs = new ShareBottomSheet.ShareArgs();
        shareArgs.url = getShareUrl();
        shareArgs.desc = getShareContent();
        shareArgs.title = getShareTitle();
        // webFragment is set in handleIntent, so share must not run before it.
        shareArgs.thumbnailUrl = webFragment.getThumbnailUrl();
        shareArgs.type = type;
        ShareBottomSheet.newInstance(shareArgs).show(this);

        switch (String.valueOf(this.cate)) {
            case "article":
            case "gaoxiao":
                Analytics.onEvent("article_detail_share", cate);
                break;
            case "video":
                Analytics.onEvent("video_detail_share", cate);
                break;
        }
    }

    /** The read award dialog's share button (task event 10004) shares the page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskEvent(TaskEvent event) {
        if (event.type == 10004) {
            share();
        }
    }

    protected final String getShareUrl() {
        String currentUrl = webFragment.getCurrentUrl();
        return toShareUrl(currentUrl);
    }

    protected final String getShareContent() {
        String shareContent = webFragment.getShareContent();
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = ResourceHelper.getString(R.string.share_default_content);
        }
        return shareContent;
    }

    protected final String getShareTitle() {
        String shareTitle = webFragment.getShareTitle();
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = ResourceHelper.getString(R.string.share_default_content);
        }
        return shareTitle;
    }

    /**
     * Replaces the first occurrence of details with share, so a path ending /details/7 is shared
     * as /share/7. URLs without details are returned unchanged.
     */
    private static String toShareUrl(@NonNull String url) {
        if (url.contains("details")) {
            return url.replaceFirst("details", "share");
        }
        return url;
    }

    /**
     * Subclasses can override this to rewrite the URL before parameters are added. The default
     * returns it unchanged.
     */
    protected String processUrl(String originUrl) {
        return originUrl;
    }

    private boolean isToolbarHidden() {
        return toolbar.getVisibility() != View.VISIBLE;
    }

    @Override
    public final void setToolbarHidden(boolean hidden) {
        // A request for the current state, or one made while a fade is running, is ignored.
        if (hidden == isToolbarHidden()) {
            return;
        }
        if (animating) {
            return;
        }

        // Visibility changes only in onAnimationEnd, so the old state still counts during the 400
        // ms fade. A visible toolbar fades alpha from 1 to 0 and then becomes INVISIBLE; a hidden
        // one fades from 0 to 1 and then becomes VISIBLE.
        final boolean visible = !isToolbarHidden();
        final int from = visible ? 1 : 0;
        final int to = visible ? 0 : 1;
        ObjectAnimator animator = ObjectAnimator.ofFloat(toolbar, "alpha", from, to).setDuration(400);
        // A hardware layer is used during the fade and removed when it ends.
        toolbar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                toolbar.setLayerType(View.LAYER_TYPE_NONE, null);
                toolbar.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade only clears the flag and leaves the visibility as it was.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public final boolean isImmersive() {
        return false;
    }

    @Override
    public final void onImageClick(@NonNull JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        ViewPic viewPic = new ViewPic(jsonObject);
        // A missing or non-numeric image id falls back to article id 0 for the previewer.
        int articleId = 0;
        try {
            if (!TextUtils.isEmpty(viewPic.id)) {
                articleId = Integer.parseInt(viewPic.id);
            }
        } catch (Throwable ignored) {
        }

        ImagePreviewer.show(this, viewPic.imgsArr, viewPic.cate, articleId, viewPic.curIndex);
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // When from is 1002 and the home screen is not marked open, closing the page also starts
        // the splash screen.
        if (from == 1002 && !HomeNavigator.opened) {
            SplashActivity.start(this);
        }
    }

    @Override
    public String getPageName() {
        return "资讯和视频详情页";
    }
}
