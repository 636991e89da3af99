package unnamed;

/**
 * What the sign-in coin shows, by code: 1000 a countdown tick (data: seconds left), 1001 a point
 * to claim (data: its record), 1002 today's points all claimed, 1003 a point claimed (extra: the
 * claimed record, data: the next one), 1004 the signed-out default.
 */
public final class SigninEvent<T extends SigninRecord> {
    public final int code;
    public final Object data;
    public final Object extra;

    public SigninEvent(int code, Object data) {
        this.code = code;
        this.data = data;
        this.extra = null;
    }

    /** 1003: the claimed record and the one that follows it. */
    public SigninEvent(T previous, T current) {
        this.code = 1003;
        this.data = current;
        this.extra = previous;
    }

    /** 1002: nothing left to claim today. */
    public SigninEvent() {
        this.code = 1002;
        this.data = null;
        this.extra = null;
    }
}
