package unnamed;

import android.content.Context;

import com.cytatro.video.BaseVideoPlayer;

/** Holds the app's one video player, shared by every screen. */
public final class PlayerManager {
    private static BaseVideoPlayer player;

    public static BaseVideoPlayer getPlayer(Context context) {
        if (player == null) {
            player = new BaseVideoPlayer(context.getApplicationContext());
        }
        return player;
    }
}
