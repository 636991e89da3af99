package unnamed;

/** The end of a sign-in claim: code 10002 claimed, 10001 refused as expired; and its record. */
public final class SigninResult {
    public final int code;
    public final SigninRecord record;

    public SigninResult(int code, SigninRecord record) {
        this.code = code;
        this.record = record;
    }
}
