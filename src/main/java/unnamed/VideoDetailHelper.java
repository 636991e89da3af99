package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatro.inews.R;

/** The video detail page's award toast and its guide to the award ring. */
public final class VideoDetailHelper {

    /** Shows the award got: the coins, with the label. */
    public static void showAward(Activity activity, int coin, int awardsLeft, String label) {
        if (activity != null) {
            ToastUtils.show(activity.getString(R.string.video_award_toast, label, coin));
        }
    }

    /** Points at the award ring, once while the app runs. */
    public static final class Guide {
        private static final Guide INSTANCE = new Guide();
        private boolean shown;

        public static Guide getInstance() {
            return INSTANCE;
        }

        public void show(View ring) {
            if (shown || ring.getWindowToken() == null) {
                return;
            }
            shown = true;
            TextView text = new TextView(ring.getContext());
            text.setText(R.string.video_detail_ring_guide);
            text.setBackgroundResource(R.color.video_controller_bar);
            text.setTextColor(ring.getResources().getColor(R.color.video_controller_text));
            PopupWindow popup = new PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(ring);
        }
    }
}
