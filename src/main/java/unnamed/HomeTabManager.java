/*
 * Holds the home screen's bottom-tab setup and its article and video category lists. The static
 * tag, title, icon and fragment lists are built fresh on each call and must agree by index. Each
 * has four fixed tabs, with an activity tab appended last when review mode is off and
 * hasActivityTab is set. hasActivityTab is refreshed from ActivityTabConfigHolder only when
 * getInstance runs. loadCategories fills the category lists from the cache at once and later from
 * the server.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cytatro.inews.R;
import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.tab.activity.ActivityTabFragment;
import com.cytatro.inews.home.tab.me.MeFragment;
import com.cytatro.inews.task.taskcenter.v3.TaskCenterFragment;
import com.cytatro.inews.widget.HomeFragmentTabHost;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The home screen's bottom tabs: articles, videos, make money and me, and the activity tab
 * outside review mode when the server's config enables it. Tags, titles, icons and fragments are
 * read by the same index.
 */
public final class HomeTabManager {
    public static final String TAG = "HomeTab";
    /**
     * Index into the tab lists. It stays valid with or without the activity tab because that tab
     * is always appended after TAB_ME.
     */
    public static final int TAB_MAKE_MONEY = 2;
    public static final int TAB_ME = 3;
    /**
     * Static so the static list methods can read it; false until getInstance first runs.
     */
    public static boolean hasActivityTab;
    private static final HomeTabManager INSTANCE = new HomeTabManager();

    public final Context context = AppContext.context;
    public List<TabConfig> articleCategories = new ArrayList<>();
    public List<TabConfig> videoCategories = new ArrayList<>();
    public List<com.cytatro.inews.home.tab.HomeTabView> tabViews;
    /**
     * Cleared by syncTabs in this code.
     */
    public boolean needsSync;

    public static HomeTabManager getInstance() {
        hasActivityTab = ActivityTabConfigHolder.Holder.getInstance().isEnabled();
        return INSTANCE;
    }

    /**
     * The categories of the articles and videos tabs: the ones saved last time now, and the
     * server's, saved for the next time, on the IO scheduler.
     */
    public void loadCategories() {
        String json = (String) SpHelper.get("key_home_categories", "");
        if (StringUtils.isNotEmpty(json)) {
            Categories categories = new Gson().fromJson(json, Categories.class);
            // If a key is missing from the cached JSON, Gson leaves that list null rather than
            // empty.
            articleCategories = categories.articles;
            videoCategories = categories.videos;
        }
        // Until the answer arrives, the lists hold the cached values or the empty defaults. The
        // callback then replaces them on the IO thread.
        ApiRequest.create("/yuedu/api/categories").parseAs(Categories.class)
                .subscribeOn(Schedulers.io())
                .subscribe(categories -> {
                    // Saved under the same key read above, so the next call starts from this
                    // answer.
                    SpHelper.put("key_home_categories", new Gson().toJson(categories));
                    articleCategories = categories.articles;
                    videoCategories = categories.videos;
                }, Throwable::printStackTrace);
    }

    /** The server's category lists. */
    static final class Categories {
        List<TabConfig> articles;
        List<TabConfig> videos;
    }

    /** Review mode is a build setting: the manifest's AUDIT_MODE meta-data. */
    public static boolean isAuditMode() {
        try {
            ApplicationInfo info = AppContext.context.getPackageManager()
                    .getApplicationInfo(AppContext.context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key reads as false, so review mode is off unless the
            // manifest turns it on.
            return info.metaData != null && info.metaData.getBoolean("AUDIT_MODE");
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to normal mode.
            return false;
        }
    }

    private static boolean showActivityTab() {
        // Every list method checks this, so all the lists gain or lack the activity tab together.
        return !isAuditMode() && hasActivityTab;
    }

    public static List getTabTags() {
        // These tags are what getTabIndex searches. For example, "me" gives 3 (TAB_ME), and
        // "activity" gives 4, or -1 when the tab is hidden.
        List<String> tags = new ArrayList<>(Arrays.asList("articles", "videos", "makemoney", "me"));
        if (showActivityTab()) {
            tags.add("activity");
        }
        return tags;
    }

    public static List getTabTitles() {
        Context context = AppContext.context;
        List<String> titles = new ArrayList<>(Arrays.asList(context.getString(R.string.home_tab_articles),
                context.getString(R.string.home_tab_videos), context.getString(R.string.home_tab_make_money),
                context.getString(R.string.home_tab_me)));
        if (showActivityTab()) {
            // The server-configured title takes priority; an empty one falls back to the built-in
            // string.
            String title = ActivityTabConfigHolder.Holder.getInstance().activityTabConfig.title;
            titles.add(StringUtils.isEmpty(title) ? context.getString(R.string.home_tab_activity) : title);
        }
        return titles;
    }

    public static List getTabIcons() {
        List<Drawable> icons = new ArrayList<>();
        // All five icons are loaded and then cut to the tag count: subList(0, 4) without the
        // activity tab and subList(0, 5) with it.
        for (int id : new int[]{R.drawable.selector_tab_articles, R.drawable.selector_tab_videos,
                R.drawable.selector_tab_make_money, R.drawable.selector_tab_me, R.drawable.selector_tab_activity}) {
            icons.add(ContextCompat.getDrawable(AppContext.context, id));
        }
        return icons.subList(0, getTabTags().size());
    }

    /** The tab fragments. */
    public static List getTabFragments() {
        // Articles and videos share one fragment class, so only the index or tag tells them apart.
        List<Class> fragments = new ArrayList<>(Arrays.<Class>asList(com.cytatro.inews.home.category.CategoryFragment.class,
                com.cytatro.inews.home.category.CategoryFragment.class, TaskCenterFragment.class, MeFragment.class));
        if (showActivityTab()) {
            fragments.add(ActivityTabFragment.class);
        }
        return fragments;
    }

    public static int getTabIndex(String tabId) {
        return getTabTags().indexOf(tabId);
    }

    /** Tabs are built once; nothing to bring in step. */
    public void syncTabs(HomeFragmentTabHost tabHost) {
        // Clears the flag without touching the tab host.
        needsSync = false;
    }
}
