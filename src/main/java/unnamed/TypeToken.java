package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Keeps a generic type, such as List<X>, for JSON: subclass it and read type. */
public abstract class TypeToken<T> {
    public final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
