package unnamed;

/** The state of the last image request: its id, when it started and how it ended. */
public final class RequestState {
    public final String requestId;
    public final long startTime;
    public Boolean succeeded;

    public RequestState(String requestId, long startTime) {
        this.requestId = requestId;
        this.startTime = startTime;
    }
}
