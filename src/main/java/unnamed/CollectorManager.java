package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/** The collector, on its own thread once ServiceContext.startCollector has wired it. */
final class CollectorManager {
    private static CollectorManager instance;
    ServiceContext context;
    boolean started;
    HandlerThread handlerThread;
    Handler handler;
    CollectorListener listener;

    static synchronized CollectorManager getInstance() {
        if (instance == null) {
            instance = new CollectorManager();
        }
        return instance;
    }

    /** Starts the client, which takes its first reading at once. */
    void start() {
        ClientManager.Client client = new ClientManager.Client(handler);
        ClientManager.getInstance().client = client;
        client.collect();
    }
}
