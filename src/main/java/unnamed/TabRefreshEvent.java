package unnamed;

/**
 * A second tap on the home tab that is already selected: the category page at index reloads from
 * the top.
 */
public final class TabRefreshEvent {
    public final int index;

    public TabRefreshEvent(int index) {
        this.index = index;
    }
}
