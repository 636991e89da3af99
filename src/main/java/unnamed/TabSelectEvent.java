package unnamed;

/** Selects a home tab and, within it, a category page. */
public final class TabSelectEvent {
    public final int tabIndex;
    public final int tabPage;

    public TabSelectEvent(int tabIndex, int tabPage) {
        this.tabIndex = tabIndex;
        this.tabPage = tabPage;
    }
}
