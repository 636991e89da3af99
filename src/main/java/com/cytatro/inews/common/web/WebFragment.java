package com.cytatro.inews.common.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytatro.inews.R;
import com.cytatro.inews.home.tab.article.model.YueduAwardResponse;
import com.cytatro.inews.home.tab.article.model.YueduReadedResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ArticleAwardEvent;
import unnamed.BaseFragment;
import unnamed.ConfigManager;
import unnamed.DateFormatter;
import unnamed.ReadAwardApi;
import unnamed.ResourceHelper;
import unnamed.SpHelper;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * The detail page of WebActivity: loads the url into its web view, hides the screen's loading view
 * once the page is in, tells the screen of the reader's scrolling (WebPageCallback) and of an image
 * tapped in the page (WebPageListener, through the page's _inews_android_ object, which also takes
 * the page's share text and thumbnail), and runs the read award: a signed-in reader who has not
 * read the content before earns it after reading it for the config's award time, while today's
 * awards are fewer than the config's count.
 */
public class WebFragment extends BaseFragment {
    private static final String KEY_AWARD_DAY = "key_article_read_award_day";
    private static final String KEY_AWARD_COUNT = "key_article_read_award_count";

    WebView webView;
    private String url;
    private int id;
    private String cate;
    private int readAwardType;
    private String shareTitle;
    private String shareContent;
    private String thumbnailUrl;

    private final Handler handler = new Handler();
    private boolean pageLoaded;
    /** Whether the reading time is being counted toward the award. */
    private boolean counting;
    private int readSeconds;
    private long startTime;
    private final Runnable readTick = this::onReadTick;

    public static WebFragment create(String url, int id, String cate, boolean loadComment, int readAwardType) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("web_url", url);
        args.putInt("web_id", id);
        args.putString("web_cate", cate);
        args.putBoolean("web_load_comment", loadComment);
        args.putInt("web_read_award_type", readAwardType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initArguments(@NonNull Bundle arguments) {
        url = arguments.getString("web_url");
        id = arguments.getInt("web_id");
        cate = arguments.getString("web_cate");
        readAwardType = arguments.getInt("web_read_award_type", 1);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageJsInterface(), "_inews_android_");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                shareTitle = title;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                onPageLoaded();
            }
        });
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (getActivity() instanceof WebPageCallback && scrollY != oldScrollY) {
                ((WebPageCallback) getActivity()).setToolbarHidden(scrollY > oldScrollY);
            }
        });
        webView.loadUrl(url);
    }

    void onPageLoaded() {
        if (getActivity() instanceof WebActivity) {
            ((WebActivity) getActivity()).loadingLayout.setVisibility(View.GONE);
        }
        if (pageLoaded) {
            return;
        }
        pageLoaded = true;
        startReadAward();
    }

    /** Starts counting the reading time unless the reader is signed out, has read it, or has no award left today. */
    private void startReadAward() {
        if (id <= 0 || StringUtils.isEmpty(cate) || StringUtils.equals(cate, "ad")) {
            return;
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtils.show(ResourceHelper.getString(R.string.article_detail_read_award_no_login_hint_text));
            return;
        }
        if (awardsToday() >= ConfigManager.getArticleReadAwardCount()) {
            return;
        }
        ReadAwardApi.checkReaded(cate, id, new ApiCallback<YueduReadedResponse>() {
            @Override
            public void onSuccess(String path, YueduReadedResponse readed, String dataInfo) {
                if (readed != null && !readed.status && isViewAttached()) {
                    startTime = System.currentTimeMillis();
                    counting = true;
                    if (isResumed()) {
                        handler.postDelayed(readTick, 1000);
                    }
                }
            }
        });
    }

    private void onReadTick() {
        readSeconds++;
        if (readSeconds < ConfigManager.getArticleReadAwardTime()) {
            handler.postDelayed(readTick, 1000);
            return;
        }
        counting = false;
        ReadAwardApi.claimAward(cate, id, readAwardType, startTime, new ApiCallback<YueduAwardResponse>() {
            @Override
            public void onSuccess(String path, YueduAwardResponse award, String dataInfo) {
                SpHelper.put(KEY_AWARD_DAY, today());
                SpHelper.put(KEY_AWARD_COUNT, award.readCount);
                EventBus.getDefault().post(new ArticleAwardEvent(1, String.valueOf(id)));
                if (isResumed()) {
                    UploadReadTaskDialog.newInstance(award.coin, award.msg, award.readAward).show(getActivity());
                }
            }

            @Override
            public void onFailure(String path, int errCode, String errMsg) {
                ToastUtils.show(errMsg);
            }
        });
    }

    /** The read awards got today, as the server last counted them. */
    private static int awardsToday() {
        return StringUtils.equals((String) SpHelper.get(KEY_AWARD_DAY, ""), today()) ? (int) SpHelper.get(KEY_AWARD_COUNT, 0) : 0;
    }

    private static String today() {
        return DateFormatter.formatDate(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (counting) {
            handler.postDelayed(readTick, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(readTick);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        webView.destroy();
        super.onDestroyView();
    }

    public String getCurrentUrl() {
        return webView.getUrl() == null ? url : webView.getUrl();
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** The page's _inews_android_ object. */
    public final class PageJsInterface {

        /** The page's share text and thumbnail. */
        @JavascriptInterface
        public void setShareInfo(String content, String thumbnail) {
            shareContent = content;
            thumbnailUrl = thumbnail;
        }

        /** An image tapped in the page: {id, cate, imgsArr: [urls], curIndex}. */
        @JavascriptInterface
        public void viewPic(String json) {
            handler.post(() -> {
                if (getActivity() instanceof WebPageListener) {
                    try {
                        ((WebPageListener) getActivity()).onImageClick(new JSONObject(json));
                    } catch (JSONException ignored) {
                        // Not the page's image data: nothing to show.
                    }
                }
            });
        }
    }
}
