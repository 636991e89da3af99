/*
 * Records the newest image request's id and start time in slot 0 of an array the caller owns, then
 * marks whether it succeeded. Success and failure both go through end.
 */
package unnamed;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

/** Keeps the state of the last image request in the slot it is given. */
public class LastRequestStateListener extends BaseRequestListener {
    private final RequestState[] states;

    public LastRequestStateListener(RequestState[] states) {
        this.states = states;
    }

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        // Each start replaces the slot, so only the latest request is tracked.
        states[0] = new RequestState(requestId, System.currentTimeMillis());
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        end(requestId, true);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        end(requestId, false);
    }

    private void end(String requestId, boolean succeeded) {
        RequestState state = states[0];
        // An outcome for any other request is dropped. For example, A starts, then B starts, then
        // A fails: the slot holds B, so B's state stays as it is.
        if (state != null && state.requestId.equals(requestId)) {
            state.succeeded = succeeded;
        }
    }
}
