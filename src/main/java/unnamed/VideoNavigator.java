/*
 * Starts the native video detail activity for a list row, passing the row's data wrapped under
 * key_data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.tab.video.v2.view.VideoDetailNativeActivity;

/** Opens videos. */
public final class VideoNavigator {

    /** Opens the native detail page of the video row. */
    public static void openDetail(Context context, CategoryListModel row) {
        Intent intent = new Intent(context, VideoDetailNativeActivity.class);
        intent.putExtra("key_data", CategoryConfigParcel.wrap(row.data));
        // A context that is not an activity, such as the application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
