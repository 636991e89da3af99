/*
 * Runs the hoclib ad library under Robolectric against the ad network endpoints at the app's
 * base_url. The tests cover native ad fetches, tracking pings, splash and banner views, device
 * fields and APK downloads. Results are read back from /ad/records, with IP lookup entries
 * dropped. The records keep growing from test to test, so each test compares against a count taken
 * before it acts. After each test, reflection clears the library's singletons, so the next
 * getInstance builds them again from the current application.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hc.hoclib.adlib.AdManager;
import com.hc.hoclib.adlib.PNative;
import com.hc.hoclib.adlib.interfaces.AdEventListener;
import com.hc.hoclib.adlib.interfaces.HNativeListener;
import com.hc.hoclib.adlib.models.DeviceInfo;
import com.hc.hoclib.adlib.models.NativeADDataInfo;
import com.hc.hoclib.adlib.net.AdDatabase;
import com.hc.hoclib.adlib.net.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The hoclib ad library against the ad network's stand-in on the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every expected ad, image, page and tracking URL below begins with this base.
     */
    private final String base = app.getString(R.string.base_url);

    /** The library's singletons keep the context they were first given: each test starts them anew. */
    @After
    public void forgetTheLibrary() throws Exception {
        // These four classes hold their singletons in static fields of their own type.
        for (Class<?> type : new Class<?>[] {AdManager.class, PNative.class, DeviceInfo.class, AdDatabase.class}) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                // Only fields typed as their own class are nulled, which are the instance slots.
                // Other static state in these classes is left alone.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @Test
    public void theAppsStartInitializesTheAdLibrary() {
        // The app's start already opened the library's database, so the file exists before any
        // test calls the library.
        assertTrue(app.getDatabasePath("hoclib_ad.db").exists());
    }

    @Test
    public void aNativeAdReachesItsOwnListenerAndAMissingOneFails() {
        NativeListener found = new NativeListener();
        NativeListener missing = new NativeListener();
        // Both fetches go through the same PNative singleton, each with its own id and listener.
        // Waiting for both results shows that the second setADId does not redirect the first
        // callback.
        PNative.getInstance(app).setADId("xxl_1001").setHTNativeListener(found).fetch();
        PNative.getInstance(app).setADId("no_such_ad").setHTNativeListener(missing).fetch();
        Phone.waitFor(() -> found.info != null && missing.failed);
        assertFalse(found.failed);
        assertNull(missing.info);
        NativeADDataInfo info = found.info;
        assertEquals("xxl_1001", info.getAdId());
        // These values are the ad network's entry for xxl_1001; only the first show tracking URL
        // is checked.
        assertEquals("夏季新品上市，全场包邮", info.getTitle());
        assertEquals(600, info.getWidth());
        assertEquals(250, info.getHeight());
        assertEquals(base + "/pages/ad-shop", info.getClickUrl());
        assertEquals(base + "/img/fb8c00.png", info.getMainImageUrl());
        assertEquals("XXL", info.getShowType());
        assertEquals(base + "/ad/track?ad=xxl_1001&event=show", info.getShowFollowUrls().get(0));
    }

    @Test
    public void trackingPingsGetEachUrlOfTheirList() throws Exception {
        NativeListener listener = new NativeListener();
        PNative.getInstance(app).setADId("xxl_1001").setHTNativeListener(listener).fetch();
        Phone.waitFor(() -> listener.info != null);
        // A baseline is needed because records from earlier tests remain on the server.
        int before = records().length();
        PNative.getInstance(app).handleImp(listener.info.getShowFollowUrls());
        PNative.getInstance(app).handleClick(listener.info.getClickFollowUrls());
        // Types 1 to 7 each send one ping. Together with handleImp and handleClick this makes 2 +
        // 7 = 9 records, which is why the wait below expects before + 9.
        for (int type = 1; type <= 7; type++) {
            listener.info.sendTracking(type);
        }
        Phone.waitFor(() -> records().length() == before + 9);
        List<String> events = new ArrayList<>();
        JSONArray records = records();
        // Only the records added by this test are examined, starting at the baseline index.
        for (int i = before; i < records.length(); i++) {
            assertEquals("xxl_1001", records.getJSONObject(i).getString("ad"));
            events.add(records.getJSONObject(i).getString("event"));
        }
        // The first two events come from handleImp and handleClick; the next seven are the events
        // for tracking types 1 to 7, in that order.
        assertEquals(List.of("show", "click", "show", "click", "download_start", "download_finish",
                "active", "install_start", "install_finish"), events);
    }

    @Test
    public void aSplashShowsOverTheScreenWithItsAdAndReportsItsTap() throws Exception {
        // setup() drives the activity to resumed, so android.R.id.content exists for the overlay.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup screen = activity.findViewById(android.R.id.content);
        ActionListener listener = new ActionListener();
        int before = records().length();
        AdManager.getInstance(app).showAd(activity, "KP", "kp_2001", listener);
        Phone.waitFor(() -> listener.events.contains("shown KP"));
        // The splash overlay is added as the last child of the content view. Its first child is
        // the ad view, whose second child is the title.
        FrameLayout overlay = (FrameLayout) screen.getChildAt(screen.getChildCount() - 1);
        ViewGroup ad = (ViewGroup) overlay.getChildAt(0);
        assertEquals("新用户专享好礼", ((TextView) ad.getChildAt(1)).getText().toString());

        // A tap on the ad reports "tapped" with the click URL, opens that URL with ACTION_VIEW,
        // and leads to two records: the show ping sent at display and the click ping.
        ad.performClick();
        assertTrue(listener.events.contains("tapped " + base + "/pages/ad-gift"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(base + "/pages/ad-gift", opened.getDataString());
        Phone.waitFor(() -> records().length() == before + 2);
        assertEquals("show", records().getJSONObject(before).getString("event"));
        assertEquals("click", records().getJSONObject(before + 1).getString("event"));

        // A tap on the overlay outside the ad ends the splash: the listener gets onFinished and
        // the overlay is removed, so indexOfChild returns -1.
        overlay.performClick();
        assertTrue(listener.events.contains("finished"));
        assertEquals(-1, screen.indexOfChild(overlay));
    }

    @Test
    public void viewKindsTakeTheirStoredSettingsAndOnlySplashViewsGoWithTheirScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance(app);
        manager.setAdMode(1);
        manager.setXxlSize(300, 150);
        manager.setBannerSize(200, 50);
        manager.setSplashSize(320, 240);
        ActionListener xxlListener = new ActionListener();
        ActionListener cpListener = new ActionListener();
        List<String> bannerEvents = new ArrayList<>();
        ViewGroup xxl = (ViewGroup) manager.createSplashView(activity, "XXL", "xxl_1001", xxlListener);
        // Runs the work the first view posted to the main looper before the second view is
        // created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        ViewGroup cp = (ViewGroup) manager.createSplashView(activity, "CP", "xxl_1001", cpListener);
        View banner = manager.createBannerView(activity, "kp_2001", new AdEventListener.AdItemListener() {
            public void onViewAttached(View parent) { bannerEvents.add("attached"); }
            public void onItemSelected(int index) { bannerEvents.add("tapped"); }
            public void onDismiss() { bannerEvents.add("dismissed"); }
            public void onReady() { bannerEvents.add("ready"); }
        }, 100, 80);
        ViewGroup screen = activity.findViewById(android.R.id.content);
        screen.addView(xxl);
        screen.addView(cp);
        screen.addView(banner);
        // The splash size goes to the next view alone; an XXL view in ad mode 1 takes the banner size.
        assertEquals(320, xxl.getLayoutParams().width);
        assertEquals(200, xxl.getChildAt(0).getLayoutParams().width);
        assertEquals(50, xxl.getChildAt(0).getLayoutParams().height);
        // The CP view gets no stored size and fills its parent.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, cp.getLayoutParams().width);
        assertEquals(100, banner.getLayoutParams().width);
        Phone.waitFor(() -> bannerEvents.contains("ready"));

        // destroyAd finishes each splash view created for this activity and leaves the banner
        // untouched, so the banner's listener never sees onDismiss.
        manager.destroyAd(activity);
        assertTrue(xxlListener.events.contains("finished"));
        assertTrue(cpListener.events.contains("finished"));
        assertFalse(bannerEvents.contains("dismissed"));
        // A destroyed screen's views are let go: a second destroy finds none of them.
        manager.destroyAd(activity);
        // Exactly one "finished" shows that the second destroyAd found nothing left to finish.
        assertEquals(1, Collections.frequency(xxlListener.events, "finished"));
    }

    @Test
    public void theDeviceFieldsOfAnAdRequestComeFromTheIpLookupAndTheNetwork() throws Exception {
        // The library looks up the client IP when it starts, and the ad network records that
        // lookup as an "ip" event. The test waits until that event is recorded and the manager has
        // a non-empty IP.
        Phone.waitFor(() -> adNetwork("/ad/records").contains("\"event\":\"ip\"")
                && !AdManager.getInstance(app).getClientIp().isEmpty());
        assertEquals("127.0.0.1", AdManager.getInstance(app).getClientIp());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // DeviceInfo builds its fields when the instance is created, so the cached instance is
        // cleared first. Then the next getInstance reads the now absent network and reports
        // connection type 0.
        forgetTheLibrary();
        assertEquals(0, DeviceInfo.getInstance(app).toJson().getInt("deNetworkConnectionType"));
    }

    @Test
    public void anApkDownloadsToItsMd5NameAndInstallsThroughTheFileProvider() {
        // As on a phone, the public folders such as Downloads lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String url = base + "/ad/apk/shop.apk";
        AdManager.getInstance(app).downloadApk(url);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The destination file is named md5(url) + ".apk", so downloading the same URL again
        // targets the same file.
        assertEquals(CommonUtils.md5(url) + ".apk", shadowOf(request).getDestination().getLastPathSegment());

        // Marking the request successful and broadcasting completion drives the library's
        // receiver. Idling the main looper runs it, and it then starts the install activity.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI goes through the file provider's "external" root, under Download, with
        // the same md5 file name.
        assertEquals("content://com.cytatro.inews.fileProvider/external/Download/" + CommonUtils.md5(url) + ".apk",
                install.getDataString());
    }

    /** What the ad network recorded of the ads: its pings and uploads, without the IP lookups. */
    private JSONArray records() {
        try {
            JSONArray all = new JSONArray(adNetwork("/ad/records"));
            JSONArray records = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                // IP lookups are dropped so that record counts and indexes reflect only ad pings
                // and uploads.
                if (!"ip".equals(all.getJSONObject(i).getString("event"))) {
                    records.put(all.getJSONObject(i));
                }
            }
            return records;
        } catch (JSONException e) {
            // The JSON error is rethrown unchecked so that records() can be called inside waitFor
            // lambdas.
            throw new IllegalStateException(e);
        }
    }

    private String adNetwork(String path) {
        // A plain GET on the ad network; any I/O failure is rethrown unchecked for the same reason
        // as in records().
        try (InputStream in = new URL(base + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the outcome of one fetch for tests to poll: info is set on success, failed on failure.
     */
    static class NativeListener implements HNativeListener {
        NativeADDataInfo info;
        boolean failed;

        @Override
        public void onNativeAdIsReady(NativeADDataInfo info) {
            this.info = info;
        }

        @Override
        public void onLoadNativeAdFail() {
            failed = true;
        }
    }

    static class ActionListener implements AdEventListener.AdActionListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(int event, String detail) {
            // Event 0 becomes "shown <detail>" and any other event becomes "tapped <detail>", for
            // example "shown KP" on display and "tapped <click url>" on a tap.
            events.add((event == 0 ? "shown " : "tapped ") + detail);
        }

        @Override
        public void onFailure(int event, String detail) {
            events.add("failed " + detail);
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }
    }
}
