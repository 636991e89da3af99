package unnamed;

import android.view.View;
import android.widget.TextView;

/** Sets what a view shows, when the view is there. */
public final class ViewHelper {

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
