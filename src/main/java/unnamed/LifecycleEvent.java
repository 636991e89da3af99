package unnamed;

/** The host's lifecycle step that a presenter is told of. */
public enum LifecycleEvent {
    START, RESUME, DESTROY
}
