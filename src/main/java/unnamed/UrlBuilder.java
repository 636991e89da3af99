package unnamed;

import com.cytatro.inews.R;

/** Full addresses of the app server's pages, from the base_url setting. */
public final class UrlBuilder {

    public static String build(String path) {
        return ResourceHelper.getString(R.string.base_url) + path;
    }
}
