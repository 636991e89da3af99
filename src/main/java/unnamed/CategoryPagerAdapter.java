package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of a category pager: one fragment per category, titled by the category's name, read
 * by the same index. When the pager's view is built again, its fragment manager still holds the
 * pages it made before, and the pager shows those: the list then holds the page that is shown.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    public final List<String> titles;
    public final List<BaseFragment> fragments;

    public CategoryPagerAdapter(FragmentManager fragmentManager, List<String> titles,
                                List<BaseFragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
