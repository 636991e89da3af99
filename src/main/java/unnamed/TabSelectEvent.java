package unnamed;

/** Selects a home tab (tabType, its index) and, within it, a category page (position). */
public final class TabSelectEvent {
    public final int tabType;
    public final int position;

    public TabSelectEvent(int tabType, int position) {
        this.tabType = tabType;
        this.position = position;
    }
}
