package com.cytatro.inews;

import android.app.Application;

import com.hc.hoclib.adlib.PNative;
import com.hc.hoclib.adlib.interfaces.HNativeListener;
import com.hc.hoclib.adlib.models.NativeADDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Example of the hoclib ad library (README: mvn test -Dtest=AdLibraryExample), run like the
 * start: after the app's start has initialized the library, a caller fetches a native ad from
 * the ad network's stand-in, prints it, reports its show and click, and prints what the
 * stand-in recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryExample {
    private NativeADDataInfo ad;
    private boolean failed;

    @Test
    public void fetchAndTrackANativeAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PNative pNative = PNative.getInstance(app);
        pNative.setADId(System.getProperty("adId", "xxl_1001")).setHTNativeListener(new HNativeListener() {
            @Override
            public void onNativeAdIsReady(NativeADDataInfo info) {
                ad = info;
            }

            @Override
            public void onLoadNativeAdFail() {
                System.out.println("No ad");
                failed = true;
            }
        }).fetch();
        Phone.waitFor(() -> ad != null || failed);
        if (failed) {
            return;
        }
        System.out.println("Ad " + ad.getAdId() + ": " + ad.getTitle() + " (" + ad.getWidth() + "x" + ad.getHeight()
                + ", " + ad.getShowType() + ")");
        System.out.println("Image: " + ad.getMainImageUrl());
        System.out.println("Click: " + ad.getClickUrl());
        pNative.handleImp(ad.getShowFollowUrls());
        pNative.handleClick(ad.getClickFollowUrls());
        Phone.idle(1);
        try (InputStream in = new URL(app.getString(R.string.base_url) + "/ad/records").openStream()) {
            System.out.println("Recorded by the ad network's stand-in: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
