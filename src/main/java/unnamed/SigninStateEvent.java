package unnamed;

/** Starts (1001) or pauses (1000) the sign-in countdown of the articles tab. */
public final class SigninStateEvent {
    public final int code;

    public SigninStateEvent(int code) {
        this.code = code;
    }
}
