package unnamed;

/** Coins just awarded, shown as a toast on the home screen. */
public final class CoinAwardEvent {
    public final int amount;

    public CoinAwardEvent(int amount) {
        this.amount = amount;
    }
}
