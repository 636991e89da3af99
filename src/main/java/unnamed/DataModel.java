package unnamed;

import android.support.annotation.NonNull;

/** A presenter's source of data. */
public interface DataModel {

    /** Drops the answers of the loads still under way. */
    void release();

    /**
     * Takes a load's result: onSuccess with the data and the server's message, or onError with a
     * message and its type (0: a failure to show the user).
     */
    abstract class Callback<T> {
        public void onSuccess(@NonNull T data, String message) {
        }

        public void onError(String message, int type) {
        }
    }
}
