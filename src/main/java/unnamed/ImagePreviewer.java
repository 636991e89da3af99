/*
 * Activity that pages through the image URLs in its intent, one fragment per URL. The cate extra
 * decides once whether every page uses GIF or still fragments. show() returns without starting
 * anything for a null or empty list, and otherwise opens at curIndex. Each time a page becomes
 * current, showPage marks the previous fragment hidden and the new one visible, so one fragment at
 * a time is marked visible.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.cytatro.inews.R;
import com.cytatro.inews.home.read.upload.ImageUploadRequest;
import com.cytatro.inews.home.tab.image.detail.ImageDetailGifGalleryFragment;
import com.cytatro.inews.home.tab.image.detail.ImageDetailImgGalleryFragment;
import com.cytatro.inews.home.tab.image.detail.model.ImageDetailGalleryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery of a detail page's images: one page each, GIF pages for a gif gallery (cate gif),
 * still-image pages otherwise, opened at the tapped image; the page the user sees is told so.
 */
public class ImagePreviewer extends AppCompatActivity {
    private ViewPager pager;
    /**
     * The fragment last marked visible; null until the first showPage.
     */
    private BaseFragment shown;

    public static void show(Activity activity, List<String> images, String cate, int articleId, int curIndex) {
        if (CollectionUtils.isEmpty(images)) {
            return;
        }
        // Copied into an ArrayList because the string-list extra requires that type.
        activity.startActivity(new Intent(activity, ImagePreviewer.class)
                .putStringArrayListExtra("images", new ArrayList<>(images))
                .putExtra("cate", cate)
                .putExtra("id", articleId)
                .putExtra("index", curIndex));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_previewer);
        final List<String> images = getIntent().getStringArrayListExtra("images");
        final boolean gif = StringUtils.equals(getIntent().getStringExtra("cate"), ImageUploadRequest.CATE_IMAGE_GIF);
        pager = findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a new Img holding only its URL.
                ImageDetailGalleryResponse.Img img = new ImageDetailGalleryResponse.Img();
                img.imageUrl = images.get(position);
                return gif ? ImageDetailGifGalleryFragment.newInstance(img) : ImageDetailImgGalleryFragment.newInstance(img);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        // Set before the listener is added, so onPageSelected does not fire for the start page;
        // the post below marks that page instead.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Posted so it runs after the pager has created its fragments, letting instantiateItem
        // return the existing one.
        pager.post(() -> showPage(pager.getCurrentItem()));
    }

    private void showPage(int position) {
        if (shown != null) {
            // Hiding the old page first keeps a single page marked visible.
            shown.setUserVisible(false);
        }
        // instantiateItem returns the fragment the adapter already holds for that position,
        // creating one only if none exists.
        shown = (BaseFragment) pager.getAdapter().instantiateItem(pager, position);
        shown.setUserVisible(true);
    }
}
