/*
 * Drives an article's image gallery end to end: the page's JavaScript bridge is called directly
 * with a list of two image URLs, with the second one current, and the gallery activity it starts
 * is taken from the page's started intents. The network is removed before the gallery opens, so
 * the current page shows its failure view instead of the image. With a Wi-Fi connection restored,
 * tapping that view loads the image, and a long press leads to a dialog whose first item writes
 * one file into the public Pictures directory.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.cytatro.inews.common.web.WebActivity;
import com.cytatro.inews.common.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.ImagePreviewer;
import unnamed.UrlBuilder;

/** An image tapped in an article opens the gallery: its page fails offline, loads on a retry tap, and saves on a long press. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void theTappedImageFailsOfflineRetriesOnATapAndSaves() {
        String url = UrlBuilder.build("/pages/article/102");
        // The page is built from the same intent factory the app uses, with article id 102 and the
        // article category.
        WebActivity page = (WebActivity) Phone.start(WebActivity.createIntent(RuntimeEnvironment.getApplication(), url, 102, "article", true, 1, 1000));
        WebView webView = ArticleDetailTest.webView(page);
        String tapped = UrlBuilder.build("/img/8e24aa.png");
        ((WebFragment.PageJsInterface) shadowOf(webView).getJavascriptInterface("_inews_android_")).viewPic(
                "{\"id\":\"102\",\"cate\":\"img\",\"imgsArr\":[\"" + UrlBuilder.build("/img/d81b60.png") + "\",\"" + tapped + "\"],\"curIndex\":1}");
        ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; it is set before the looper idles, so the
        // gallery already sees no connection when it loads.
        shadowOf(network).setActiveNetworkInfo(null);

        // Idling runs the work that viewPic posts, which is what starts the gallery activity.
        shadowOf(Looper.getMainLooper()).idle();
        ImagePreviewer gallery = (ImagePreviewer) Phone.start(shadowOf(page).getNextStartedActivity());
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // The adapter is asked for position 1, the current item, to reach the views of the page
        // actually shown.
        View shown = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        View image = shown.findViewById(R.id.mBigImageView);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.fail).getVisibility());
        assertEquals(View.INVISIBLE, image.getVisibility());

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The failure view doubles as the retry button; the image must become visible and the
        // failure view invisible.
        shown.findViewById(R.id.fail).performClick();
        Phone.waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.fail).getVisibility());

        image.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first item of the dialog opened by the long press is picked, and the asserts below
        // expect it to save the image.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(gallery.getString(R.string.category_iamge_detail_saved_success_toast_text), ShadowToast.getTextOfLatestToast());
        // listFiles returns null when the directory is missing, so the check accepts only exactly
        // one file with content.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }
}
