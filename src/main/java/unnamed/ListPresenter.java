package unnamed;

import com.cytatro.inews.home.list.model.CategoryListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Keeps the first rows of a feed in a file of the app's cache, one file per address and
 * category, so that the next start shows them before the network answers.
 */
public final class ListPresenter {
    public PresenterView view;

    private ListPresenter(PresenterView view) {
        this.view = view;
    }

    public static ListPresenter create(PresenterView view) {
        return new ListPresenter(view);
    }

    /** The cached rows, or null when there are none. */
    public <V extends PresenterView & CateKeyProvider> List<CategoryListModel> loadCache(V view) {
        File file = cacheFile(view);
        if (!file.exists()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Gson().fromJson(json, new TypeToken<List<CategoryListModel>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public <V extends PresenterView & CateKeyProvider> void saveCache(V view, List<CategoryListModel> rows) throws IOException {
        File file = cacheFile(view);
        Files.write(file.toPath(), new Gson().toJson(rows).getBytes(StandardCharsets.UTF_8));
    }

    private static <V extends PresenterView & CateKeyProvider> File cacheFile(V view) {
        String key = view.getRequestUrl() + "#" + view.getClassifyKey(view);
        return new File(AppContext.context.getCacheDir(), "feed_" + HashUtils.md5(key, false) + ".json");
    }
}
