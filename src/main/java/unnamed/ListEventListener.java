package unnamed;

import com.cytatro.inews.home.list.model.CategoryListModel;

/**
 * Told of the rows a feed list shows: a feed row that came without its category (classify), as
 * rows of a load more do, gets the list's.
 */
public class ListEventListener {
    private final CateKeyProvider provider;

    public ListEventListener(CateKeyProvider provider) {
        this.provider = provider;
    }

    public void onItemShown(Object item) {
        if (item instanceof CategoryListModel && ((CategoryListModel) item).classify == null) {
            ((CategoryListModel) item).classify = provider.getClassifyKey(provider);
        }
    }
}
