package unnamed;

/** The lifecycle of a presenter's host, handed to the presenter's onAttach. */
public interface Lifecycle extends PresenterLifecycle {
}
