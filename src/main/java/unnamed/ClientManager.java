package unnamed;

import android.os.Handler;

/** Holds the collector's running client, which ServiceContext.shutdown stops. */
final class ClientManager {
    private static ClientManager instance;
    volatile Client client;

    static synchronized ClientManager getInstance() {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    /** Takes readings of the phone on the collector's thread and delivers them, until stopped. */
    static final class Client {
        private final Handler handler;
        volatile boolean running = true;

        Client(Handler handler) {
            this.handler = handler;
        }

        void collect() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        CollectorRegistry.getInstance().deliver(PhoneInfo.collect());
                    }
                }
            });
        }

        /** Stops the readings; with clear, the ones already queued are dropped too. */
        void stop(boolean clear) {
            running = false;
            if (clear) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
