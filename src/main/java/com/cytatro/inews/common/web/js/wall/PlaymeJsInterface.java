/*
 * Links a wall page in the WebView to the app. JavaScript calls ask whether a package is
 * installed, open an app, reload, browse a URL, copy text or install a downloaded APK, and answers
 * go back by running named JavaScript functions in the page. Install checks, app opening and
 * browsing are handed to a DefaultWallJsInterface built in the constructor from the same activity.
 * Each answer is loaded on the WebView's thread through post and then reported to VdsAgent in the
 * same way as in PcEggsJsInterface. onDestory drops the activity and WebView references.
 */
package com.cytatro.inews.common.web.js.wall;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cytatro.common.utils.FileProviderUtils;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.common.web.js.DefaultWallJsInterface;
import com.cytatro.inews.common.web.js.IJsInterface;

import java.io.File;

import unnamed.ClipboardUtils;
import unnamed.ToastUtils;

/**
 * Playme 墙页面的 JS 接口
 */

public class PlaymeJsInterface implements IJsInterface {


    BaseActivity mActivity;
    private WebView mWebView;
    /**
     * Helper built once in the constructor from mActivity; the checking, opening and browsing
     * logic lives there.
     */
    private final DefaultWallJsInterface mDefaultWallJsInterface;

    public PlaymeJsInterface(@NonNull BaseActivity activity, @NonNull WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;

        mDefaultWallJsInterface = new DefaultWallJsInterface(mActivity);
    }

    @JavascriptInterface
    public void CheckAppIsInstall(String package_name) {
        //package_name //包名
        boolean isInstall = mDefaultWallJsInterface.isAppInstall(package_name);

        // Installed leads to CheckAppCallback(), and anything else to CheckAppNoInstall(). Neither
        // passes the package name back to the page.
        if(isInstall) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // 检测到程序存在
                    mWebView.loadUrl("javascript:CheckAppCallback()");
                    // 通知 GrowingIO SDK
                    boolean tracked = false;
                    // The tracked flag allows at most one VdsAgent.loadUrl per answer, trying the
                    // platform WebView class before the Tencent one.
                    if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "android/webkit/WebView")) {
                        VdsAgent.loadUrl(mWebView, "javascript:CheckAppCallback()");
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "com/tencent/smtt/sdk/WebView")) {
                        VdsAgent.loadUrl(mWebView, "javascript:CheckAppCallback()");
                    }
                }
            });
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // 检测到程序未存在
                    mWebView.loadUrl("javascript:CheckAppNoInstall()");
                    // 通知 GrowingIO SDK
                    boolean tracked = false;
                    if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "android/webkit/WebView")) {
                        VdsAgent.loadUrl(mWebView, "javascript:CheckAppNoInstall()");
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "com/tencent/smtt/sdk/WebView")) {
                        VdsAgent.loadUrl(mWebView, "javascript:CheckAppNoInstall()");
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void startAnotherApp(String package_name) {
        // Opening is done entirely by the helper; this method sends no answer to the page.
        mDefaultWallJsInterface.openApp(package_name);
    }

    @JavascriptInterface
    public void RefreshWeb() {
        //刷新
        if (mWebView != null) {
            // Posted so that reload runs on the WebView's thread instead of the bridge thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }
    }

    @JavascriptInterface
    public void Browser(String url) {
        mDefaultWallJsInterface.browse(url);
    }

    @JavascriptInterface
    public void copyContent(String link,String content) {
        // The first argument goes to the clipboard, and the second is only shown as a toast.
        ClipboardUtils.copy(link);
        ToastUtils.show(content);
    }



    /**
     * The body is empty, so a call from the page does nothing and gets no answer.
     */
    @JavascriptInterface
    public void downloadApkFile(int id,int apkPath,String fileName) {
    }

    //提示是否安装成功

    @JavascriptInterface
    public void InstallApk(int id, String file) {
        // The page calls in on its own thread; the WebView takes the answer on its UI thread.
        mWebView.post(() -> installApk(id, file));
    }

    /**
     * Runs on the WebView's thread through InstallApk's post. The outcome is reported to the page
     * as InstallApkListener(id, 1 or 0, message).
     */
    private void installApk(int id, String file) {

        //wap 回调"InstallApkListener(aid, successed/failed, msg)"

        //id 对应 JS 的 id，
        //file 全路径

        File apkfile = new File(file);
        Intent installIntent = null;

        // The path must name an existing regular file; a missing path or a directory leaves
        // installIntent null and leads to the failure answer.
        if (apkfile.exists() && apkfile.isFile()) {
            installIntent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProviderUtils.getUri(apkfile);
                // setFlags replaces any earlier flags, so the read grant is the only flag on the
                // intent.
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // 在7.0 之前老的Android版本fd文件转换为uri文件
                uri = Uri.fromFile(apkfile);
            }
            installIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The APK MIME type is what lets the system package installer match this intent.
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

        }


        // For id 7 this gives javascript:InstallApkListener(7,0,'安装应用失败'), with the message in
        // single quotes as a JavaScript string.
        String failUrl = "javascript:InstallApkListener(" + id + "," + 0 + "," + "'安装应用失败'" + ")";
        if(installIntent == null) {
            mWebView.loadUrl(failUrl);
            // 通知 GrowingIO SDK
            boolean tracked = false;
            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl(mWebView, failUrl);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "com/tencent/smtt/sdk/WebView")) {
                VdsAgent.loadUrl(mWebView, failUrl);
            }
        } else {
            // With MATCH_DEFAULT_ONLY, resolveActivity returns null when no activity can take the
            // intent. Checking first lets the page get a failure answer instead of startActivity
            // throwing.
            if (mActivity.getPackageManager().resolveActivity(installIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                mWebView.loadUrl(failUrl);
                // 通知 GrowingIO SDK
                boolean tracked = false;
                if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                        "android/webkit/WebView")) {
                    VdsAgent.loadUrl(mWebView, failUrl);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                        "com/tencent/smtt/sdk/WebView")) {
                    VdsAgent.loadUrl(mWebView, failUrl);
                }
            } else {
                mActivity.startActivity(installIntent);
                // Sent as soon as the installer has been started, so 1 means the installer opened,
                // not that installation finished. For id 7 this is InstallApkListener(7,1,' ').
                String successUrl = "javascript:InstallApkListener(" + id + "," + 1 + "," + "' '" + ")";
                mWebView.loadUrl(successUrl);
                // 通知 GrowingIO SDK
                boolean tracked = false;
                if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                        "android/webkit/WebView")) {
                    VdsAgent.loadUrl(mWebView, successUrl);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                        "com/tencent/smtt/sdk/WebView")) {
                    VdsAgent.loadUrl(mWebView, successUrl);
                }
            }
        }
    }


    @Override
    public void onDestory() {
        // Clears the references; calls that reach mWebView or mActivity after this would find
        // null.
        mWebView = null;
        mActivity = null;
    }

}
