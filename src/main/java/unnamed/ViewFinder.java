package unnamed;

import android.view.View;

/** Finds the views that the `_ViewBinding` classes bind; a missing one is an error naming its field. */
public final class ViewFinder {

    public static View findView(View source, int id, String description) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + description + " was not found.");
        }
        return view;
    }

    public static <T> T find(View source, int id, String description, Class<T> type) {
        return type.cast(findView(source, id, description));
    }
}
