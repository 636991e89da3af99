package unnamed;

/** Posted on the event bus by a screen that asks the video lists' players to react. */
public final class PlayerEvent {
}
