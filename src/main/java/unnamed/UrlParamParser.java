/*
 * Collects an address's query parameters into a new map, one value per name.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** The query parameters of an address. */
public final class UrlParamParser {

    public static Map<String, String> parse(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter gives the first value, so for ?a=1&a=2 the map holds a=1.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
