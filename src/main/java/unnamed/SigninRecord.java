package unnamed;

/**
 * One point of the timed sign-in: the coins it pays and the seconds to wait for it. Made from the
 * server's TimeFrameSigninAward.SignPoint; each point of a load is its own record.
 */
public final class SigninRecord {
    public int coin;
    public int seconds;

    public SigninRecord(int coin, int seconds) {
        this.coin = coin;
        this.seconds = seconds;
    }
}
