/*
 * Opens the common web page under Robolectric and drives it as its loaded page and WebView would.
 * It fires the title and progress callbacks of its WebChromeClient and calls the two offer-wall
 * objects by their JavaScript names. Each object answers the page by loading a javascript: URL
 * into the WebView, which answer() reads after the main looper runs; work the objects hand to the
 * main thread is checked the same way. install() and the shadow package manager make the game and
 * an APK installer resolvable, so each check is seen first failing, then passing. link() builds
 * deep links to test which addresses the page agrees to load.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytatro.common.widget.progress.CoolIndicator;
import com.cytatro.inews.common.download.v2.DownloadFileBottomDialog;
import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.common.web.InewsCoolIndicatorLayout;
import com.cytatro.inews.common.web.js.pceggs.PcEggsJsInterface;
import com.cytatro.inews.common.web.js.wall.PlaymeJsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.UrlBuilder;

/** The common web page: its bound views, its load bar, and the offer walls' objects as their pages call them. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebPageTest {
    /**
     * Package of the game the walls check, open and install; install() registers it with the
     * package manager.
     */
    private static final String GAME = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePageBindsItsViewsAndItsLoadBarRunsForEveryLoad() {
        CommonWebActivity page = open();
        ViewGroup head = page.findViewById(R.id.chv_head_view);
        // Child 1 of the head view shows the title passed to start(), and later the title the page
        // reports.
        assertEquals("墙", ((TextView) head.getChildAt(1)).getText().toString());
        ViewGroup parent = page.findViewById(R.id.fl_webview);
        WebView webView = (WebView) parent.getChildAt(0);
        CoolIndicator bar = (CoolIndicator) ((InewsCoolIndicatorLayout) parent.getChildAt(1)).getChildAt(0);
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        client.onReceivedTitle(webView, "页面标题");
        assertEquals("页面标题", ((TextView) head.getChildAt(1)).getText().toString());
        // Two full loads, to show that the bar starts again after finishing.
        for (int load = 0; load < 2; load++) {
            client.onProgressChanged(webView, 10);
            // The bar animates over time, so the looper's clock is moved a second on before the
            // bar's state is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, bar.getVisibility());
            // While loading, the bar has started, and its progress stays above 0 and at most 92%
            // of its maximum, even a second in.
            assertTrue(bar.started && bar.getProgress() > 0 && bar.getProgress() <= bar.getMax() * 0.92);
            client.onProgressChanged(webView, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // At 100 the bar fills to its maximum, hides as GONE, and clears both its started and
            // finishing flags.
            assertEquals(bar.getMax(), bar.getProgress());
            assertEquals(View.GONE, bar.getVisibility());
            assertFalse(bar.started || bar.finishing);
        }
    }

    @Test
    public void thePcEggsWallChecksOpensReloadsAndDownloads() {
        CommonWebActivity page = open();
        WebView webView = webView(page);
        // The object the page reaches under this JavaScript name.
        PcEggsJsInterface wall = (PcEggsJsInterface) shadowOf(webView).getJavascriptInterface("_inews_pceggs_android_");
        wall.CheckInstall(GAME);
        // Not installed yet, so the page's callback gets 0; after install() it gets 1.
        assertEquals("javascript:CheckInstall_Return(0)", answer(webView));
        install();
        wall.CheckInstall(GAME);
        assertEquals("javascript:CheckInstall_Return(1)", answer(webView));

        // Opening launches the game's launcher screen, which install() registered.
        wall.AwallOpen(GAME);
        assertEquals(GAME, shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
        wall.openBrowser("http://example.com/app");
        Intent browse = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://example.com/app", browse.getDataString());
        wall.popout("已领取");
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        // The reload is posted to the main thread, so it only counts after idling.
        wall.refresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // A download first shows the confirm dialog, found by its class's simple name.
        wall.AwallDownLoad("http://example.com/game.apk");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(DownloadFileBottomDialog.class.getSimpleName()));

        // A download from an address that is not one fails at once and says so.
        wall.AwallDownLoad("game.apk");
        shadowOf(Looper.getMainLooper()).idle();
        ((DownloadFileBottomDialog) page.getSupportFragmentManager()
                .findFragmentByTag(DownloadFileBottomDialog.class.getSimpleName())).onConfirmListener.onConfirm();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlaymeWallChecksOpensCopiesAndInstalls() throws Exception {
        CommonWebActivity page = open();
        WebView webView = webView(page);
        PlaymeJsInterface wall = (PlaymeJsInterface) shadowOf(webView).getJavascriptInterface("_inews_playme_android_");
        wall.CheckAppIsInstall(GAME);
        assertEquals("javascript:CheckAppNoInstall()", answer(webView));
        install();
        wall.CheckAppIsInstall(GAME);
        assertEquals("javascript:CheckAppCallback()", answer(webView));

        wall.startAnotherApp(GAME);
        assertEquals(GAME, shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
        wall.Browser("http://example.com/app");
        assertEquals("http://example.com/app", shadowOf(page).getNextStartedActivity().getDataString());
        // The page calls its objects on a thread of its own.
        Thread pageThread = new Thread(() -> wall.copyContent("http://example.com/invite", "链接已复制"));
        // join makes sure copyContent has returned before the main looper runs what it posted.
        pageThread.start();
        pageThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://example.com/invite", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        wall.RefreshWeb();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        File apk = new File(app.getFilesDir(), "game.apk");
        assertTrue(apk.createNewFile());
        // With nothing able to open an APK, the install fails: the page hears back 7 with 0 and a
        // failure text.
        wall.InstallApk(7, apk.getPath());
        assertEquals("javascript:InstallApkListener(7,0,'安装应用失败')", answer(webView));
        ComponentName installer = new ComponentName("com.example.installer", "com.example.installer.Install");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        // An installer activity whose filter takes the APK type makes the same install succeed.
        packageManager().addActivityIfNotPresent(installer);
        packageManager().addIntentFilterForActivity(installer, filter);
        wall.InstallApk(7, apk.getPath());
        assertEquals("javascript:InstallApkListener(7,1,' ')", answer(webView));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The file is handed over as a content URI from the app's file provider, with read access
        // granted, not as a file path.
        assertEquals("content://com.cytatro.inews.fileProvider/files/game.apk", intent.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void aLinkOpensOnlyTheServersOwnPages() {
        String own = UrlBuilder.build("/pages/wall");
        // A link to the server's own page loads that address, possibly with more appended; a link
        // elsewhere makes the page finish straight after create.
        CommonWebActivity page = (CommonWebActivity) Phone.start(link(own));
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(own));
        assertTrue(Robolectric.buildActivity(CommonWebActivity.class, link("https://other.example/wall")).create().get().isFinishing());
    }

    private Intent link(String url) {
        // The target address goes URL-encoded in the web_url parameter of the app's inews scheme.
        return new Intent(app, CommonWebActivity.class).setData(Uri.parse("inews://web?web_url=" + Uri.encode(url)));
    }

    private CommonWebActivity open() {
        // start() launches from the application context. Its intent is caught from the shadow app
        // and used to build the page, so the page gets the same extras as a real launch.
        CommonWebActivity.start(app, "http://127.0.0.1/wall", "墙", false, 1000);
        return Robolectric.buildActivity(CommonWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static WebView webView(CommonWebActivity page) {
        // The WebView is the first child of the web container; the load bar's layout follows it at
        // index 1.
        return (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview)).getChildAt(0);
    }

    /** What the object answered the page, once the WebView's thread has run. */
    private static String answer(WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    private ShadowPackageManager packageManager() {
        return shadowOf(app.getPackageManager());
    }

    /** Installs the game, with a launcher screen. */
    private void install() {
        // A bare PackageInfo is enough for the install checks; launching the game also needs an
        // activity with a MAIN/LAUNCHER filter.
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        packageManager().installPackage(info);
        ComponentName main = new ComponentName(GAME, GAME + ".Main");
        packageManager().addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager().addIntentFilterForActivity(main, filter);
    }
}
