package unnamed;

/** A read of content that earns an award. */
public final class ReadTimer {

    /** Told of an award for a read: the coins got and the awards left today, with the money. */
    public interface Listener {
        void read(int coin, int awardsLeft, String cate, double money);
    }
}
