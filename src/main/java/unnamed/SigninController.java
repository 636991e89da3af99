package unnamed;

import com.cytatro.inews.home.sign.TimeFrameSigninAward;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The timed sign-in coin of the articles tab. The server lists the sign-in points the signed-in
 * user has still to claim today (/yuedu/api/signpoints, a TimeFrameSigninAward); the first of them
 * is the current point, and none left means today's sign-in is done.
 */
public interface SigninController {

    /** Told whether a refresh succeeded: true only for a load that was not refused as expired. */
    interface Callback {
        void onResult(boolean isSuccess);

        void onFailure();
    }

    /** Told the current point (onSigninChanged) or that none is left today (onSigninRefresh). */
    interface Listener {
        void onSigninChanged(SigninRecord record, boolean isSuccess);

        void onSigninRefresh();
    }

    /** Holds the points last loaded. */
    final class Manager {
        private static final Manager INSTANCE = new Manager();

        private SigninRecord current;
        private boolean loaded;

        public static Manager getInstance() {
            return INSTANCE;
        }

        /**
         * Loads today's points left to the user. expired marks a claim refused because the day has
         * changed: the points are loaded again, but the result is not a success. current is the
         * record the caller shows; the server's list supersedes it.
         */
        public void refreshSignin(final boolean expired, SigninRecord current, final Callback callback) {
            ApiRequest.create("/yuedu/api/signpoints")
                .parseAs(TimeFrameSigninAward.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<TimeFrameSigninAward>() {
                    @Override
                    public void onSuccess(TimeFrameSigninAward data) {
                        List<TimeFrameSigninAward.SignPoint> points = data.getSign_points();
                        if (CollectionUtils.isEmpty(points)) {
                            Manager.this.current = null;
                        } else {
                            TimeFrameSigninAward.SignPoint point = points.get(0);
                            Manager.this.current = new SigninRecord(point.coin, point.time);
                        }
                        loaded = true;
                        if (callback != null) {
                            callback.onResult(!expired);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
        }

        /**
         * Tells the listener the current point, or that today's points are all claimed. Nothing is
         * told before the first load, or to a listener that is gone.
         */
        public void notifyListener(Listener listener, boolean isSuccess) {
            if (listener == null || !loaded) {
                return;
            }
            if (current != null) {
                listener.onSigninChanged(current, isSuccess);
            } else {
                listener.onSigninRefresh();
            }
        }
    }
}
