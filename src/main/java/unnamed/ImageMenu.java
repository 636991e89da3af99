/*
 * Long-press menu built as a one-item AlertDialog whose Save tap is forwarded to callback.
 * newInstance stores the image URL in the arguments under image_url.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cytatro.inews.R;

/** The long-press menu of a gallery image: save it. */
public class ImageMenu extends BaseDialog {
    /**
     * Set by the host after newInstance. While it is null, tapping Save only closes the menu,
     * since AlertDialog list items dismiss on click.
     */
    public Callback callback;

    public static ImageMenu newInstance(String imageUrl) {
        ImageMenu menu = new ImageMenu();
        Bundle args = new Bundle();
        args.putString("image_url", imageUrl);
        menu.setArguments(args);
        return menu;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{getString(R.string.image_menu_save)}, (dialog, which) -> {
                    if (callback != null) {
                        callback.onSaveClick();
                    }
                })
                .create();
    }

    /**
     * The menu ignores the boolean that onSaveClick returns.
     */
    public interface Callback {
        /** Save was tapped. */
        boolean onSaveClick();
    }
}
