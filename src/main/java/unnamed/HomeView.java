package unnamed;

/** An MVP view: hosts presenter P and shows what V declares. */
public interface HomeView<P, V> {
    ContextHost getContextHost();
}
