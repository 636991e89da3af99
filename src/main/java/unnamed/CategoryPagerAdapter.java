package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a category pager: one fragment per category, titled by the category's name, read
 * by the same index.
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
    public int getCount() {
        return CollectionUtils.size(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
