package unnamed;

/**
 * How one tab of a PagerSlidingTabStrip looks beyond its title: for now an icon in front of it.
 */
public abstract class TabChildConfig {

    public abstract String getTitle();

    /** The drawable shown before the title, 0 for none. */
    public abstract int getIconRes();

    /** A tab with its title and, when iconRes is set, an icon. */
    public static class Item extends TabChildConfig {
        public final String title;
        public int iconRes;

        public Item(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }
    }
}
