package unnamed;

import org.greenrobot.eventbus.EventBus;

public final class EventBusHolder {

    /** The app's one event bus. */
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
