package unnamed;

/** The app's storage, as DelegateHolder holds it. */
public interface Delegate {
}
