package unnamed;

import com.cytatro.inews.base.App;

import java.util.Map;

public final class JsonConverter {

    /** An object's fields as a map, through its JSON. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(Object object) {
        return App.sharedHelper.fromJson(App.sharedHelper.toJson(object), Map.class);
    }
}
