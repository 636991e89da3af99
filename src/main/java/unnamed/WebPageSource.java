package unnamed;

import java.util.concurrent.Callable;

/** The activity tab's page address from its config. */
public final class WebPageSource implements Callable<String> {
    private final WebPageHolder holder;

    public WebPageSource(WebPageHolder holder) {
        this.holder = holder;
    }

    @Override
    public String call() {
        return ActivityTabConfigHolder.Holder.getInstance().activityTabConfig.url;
    }
}
