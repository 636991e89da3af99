package unnamed;

import com.cytatro.inews.widget.HomeFragmentTabHost;

/** Marks the tabs for syncing once the activity tab's page is loaded. */
public final class HomeTabManagerCallback implements Runnable {
    private final HomeTabManager manager;
    private final HomeFragmentTabHost tabHost;

    public HomeTabManagerCallback(HomeTabManager manager, HomeFragmentTabHost tabHost) {
        this.manager = manager;
        this.tabHost = tabHost;
    }

    @Override
    public void run() {
        manager.syncTabs(tabHost);
    }
}
