package unnamed;

import com.cytatro.inews.home.category.model.TabConfig;

import java.util.List;

/** Fetches the high-price list, and works out where inserted rows go in a feed. */
public final class GaojiaHelper {

    public enum Holder {
        INSTANCE;

        public GaojiaLoader fetch(TabConfig gaojiaTab) {
            return new GaojiaLoader(gaojiaTab);
        }
    }

    /**
     * The list position of row index of the page of count rows that a load just added: at the
     * top for a top refresh, at the end of the list for load more. -1 when the page has no such
     * row.
     */
    public static int positionOf(List<?> list, int index, int count, boolean refresh) {
        if (index < 0 || index > count) {
            return -1;
        }
        return refresh ? index : list.size() - count + index;
    }
}
