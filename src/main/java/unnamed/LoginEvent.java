package unnamed;

/** A change of the user's sign-in; code 1001: signed in. */
public final class LoginEvent {
    public final int code;

    public LoginEvent(int code) {
        this.code = code;
    }
}
