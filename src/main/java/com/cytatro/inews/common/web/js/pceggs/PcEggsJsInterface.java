/*
 * Exposes methods that a page in the WebView calls from JavaScript. They check whether a package
 * is installed, launch an installed app through its launcher activity, show a toast, reload the
 * page, start a download and open a URL in an outside app. Install checks answer by running
 * CheckInstall_Return in the page with 1 for installed or 0 for not, and that call is posted to
 * the WebView's thread. Every answer to the page is followed by a report of the same URL to
 * VdsAgent.
 */
package com.cytatro.inews.common.web.js.pceggs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.common.web.js.IJsInterface;

import java.util.List;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.DownloadUtils;
import unnamed.ToastUtils;

public class PcEggsJsInterface implements IJsInterface {

    private static final String TAG = LogTag.WEB.tagName;

    /**
     * The page and activity given at construction; onDestory sets both to null, and only refresh
     * checks webView for null before using it.
     */
    protected WebView webView;
    protected BaseActivity mBaseActivity;

    public PcEggsJsInterface(@NonNull WebView webView, @NonNull BaseActivity baseActivity) {
        this.webView = webView;
        this.mBaseActivity = baseActivity;
    }

    //检测应用是否安装
    @JavascriptInterface
    public void CheckInstall(String packageName) {
        // Bridge calls arrive on a background thread, so the answer is posted to run where the
        // WebView accepts loadUrl. For example, an installed package yields
        // CheckInstall_Return(1).
        if (AppUtils.isAppInstalled(AppContext.context, packageName)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:CheckInstall_Return(1)");
                    // 通知 GrowingIO SDK
                    boolean tracked = false;
                    // The tracked flag allows at most one VdsAgent.loadUrl per answer: the
                    // platform WebView class is tried first, and the Tencent WebView class only if
                    // that fails.
                    if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "android/webkit/WebView")) {
                        VdsAgent.loadUrl(webView, "javascript:CheckInstall_Return(1)");
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "com/tencent/smtt/sdk/WebView")) {
                        VdsAgent.loadUrl(webView, "javascript:CheckInstall_Return(1)");
                    }
                }
            });
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:CheckInstall_Return(0)");
                    // 通知 GrowingIO SDK
                    boolean tracked = false;
                    if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "android/webkit/WebView")) {
                        VdsAgent.loadUrl(webView, "javascript:CheckInstall_Return(0)");
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                            "com/tencent/smtt/sdk/WebView")) {
                        VdsAgent.loadUrl(webView, "javascript:CheckInstall_Return(0)");
                    }
                }
            });
        }
    }

    //打开应用
    @JavascriptInterface
    public void AwallOpen(String packageName) {
        //打开该包名的应用
        doStartApplicationWithPackageName(packageName);
    }

    /**
     * 通过包名启动Activity
     */
    private void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP的信息
        PackageInfo packageinfo = null;
        try {
            // An unknown package throws NameNotFoundException, which is caught and leaves
            // packageinfo null, so the method returns without starting anything and tells the page
            // nothing.
            packageinfo = AppContext.context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }
        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = AppContext.context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // Only the first matching launcher activity is used; a package with no launcher activity
        // gives an empty list and nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            // Starting from the activity rather than the application context means the intent
            // needs no FLAG_ACTIVITY_NEW_TASK.
            mBaseActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void popout(String content) {
        // 弹出提示
        if (!TextUtils.isEmpty(content)) {
            // A null or empty string shows no toast.
            ToastUtils.show(content);
        }
    }

    @JavascriptInterface
    public void refresh() {
        //刷新
        if (webView != null) {
            // reload is posted because the call arrives off the WebView's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });

        }
    }

    @JavascriptInterface
    public void AwallDownLoad(String downloadUrl) {
        //下载应用
        DownloadUtils.download(mBaseActivity, downloadUrl);

    }


    @JavascriptInterface
    public void openBrowser(String url) {
        // 用系统浏览器打开链接
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // If no app can handle the URI, startActivity throws ActivityNotFoundException. The
            // catch swallows it, and the page gets no answer.
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mBaseActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestory() {
        // Drops the references so the page and activity are not held after teardown.
        this.webView = null;
        this.mBaseActivity = null;
    }
}
