/*
 * Setters and a getter that do nothing on a null view, so callers need not check each view first.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** Null-safe view setters. */
public final class ViewUtils {

    /**
     * resId names a string resource, which setText(int) looks up.
     */
    public static void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Sets the text and shows the view. */
    public static void showText(TextView view, CharSequence text) {
        // Text is set before the view is shown, so it never appears with its old text.
        if (view != null) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static String getText(EditText view) {
        // A null view reads as the empty string rather than null.
        return view == null ? "" : view.getText().toString();
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * resId may name a drawable or a colour resource.
     */
    public static void setBackgroundRes(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }
}
