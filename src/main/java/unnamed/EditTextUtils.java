package unnamed;

import android.widget.EditText;

public final class EditTextUtils {

    /** The field's text without surrounding blanks. */
    public static String getText(EditText view) {
        return view.getText().toString().trim();
    }
}
