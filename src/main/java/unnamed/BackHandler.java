package unnamed;

/** A fragment that handles the back key first; true when it did. */
public interface BackHandler {
    boolean handleBack();
}
