/*
 * A lazily created singleton context wrapper whose constructor starts a worker HandlerThread,
 * stores the context and TelephonyManager in PhoneInfo's static fields, and schedules message 101
 * on the worker's ServiceHandler after one second. startCollector binds the CollectorManager to
 * this context and, the first time only, gives the manager its own HandlerThread and registers its
 * callback with CollectorRegistry. A list of MessageListeners, deduplicated by identity, receives
 * each string passed to notifyListeners. shutdown stops the ClientManager's client if one exists.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServiceContext extends ContextWrapper {

    /**
     * Set by startCollector and read through getInstance() before the collector manager is
     * started.
     */
    boolean running;

    private HandlerThread workerThread;
    public Handler handler;
    private boolean initialized;
    /**
     * Set to 1 whenever addListener stores a listener it did not already hold.
     */
    public int listenerFlag;

    List listeners;

    public AppCallback callback;
    public static ServiceContext instance;

    private ServiceContext(Context context) {
        super(context);
        initialized = false;
        listeners = new ArrayList();
        listenerFlag = 0;
        callback = new DefaultAppCallback(this);
        running = false;
        workerThread = new HandlerThread("metoknlp_app");
        workerThread.start();
        handler = new ServiceHandler(this, workerThread.getLooper());
        PhoneInfo.context = context;
        PhoneInfo.telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        handler.sendEmptyMessageDelayed(101, 1000);
    }

    public static void shutdown() {
        CollectorManager.getInstance();
        ClientManager manager = ClientManager.getInstance();
        if (manager.client != null) {
            manager.client.stop(true);
        }
    }

    /**
     * Queues message 102 for the worker handler ten seconds ahead; each call adds another pending
     * message.
     */
    static void scheduleCheck(ServiceContext serviceContext) {
        serviceContext.handler.sendEmptyMessageDelayed(102, 10000L);
    }

    // Binds the collector to this context and starts it the first time.
    static void startCollector(ServiceContext serviceContext) {
        if (!serviceContext.running) {
            serviceContext.running = true;
        }
        CollectorManager manager = CollectorManager.getInstance();
        manager.context = serviceContext;
        // The registry is initialised on every call, even when the manager has already started.
        CollectorRegistry.init(manager.context);
        // The started flag limits thread creation and listener registration to the first call for
        // this manager.
        if (!manager.started) {
            manager.started = true;
            manager.handlerThread = new HandlerThread("metoknlp_cl");
            manager.handlerThread.start();
            manager.handler = new Handler(manager.handlerThread.getLooper());
            manager.listener = new CollectorCallback(manager);
            CollectorRegistry registry = CollectorRegistry.getInstance();
            CollectorListener listener = manager.listener;
            if (listener != null) {
                // Adds while holding the registry list's lock.
                synchronized (registry.listeners) {
                    registry.listeners.add(listener);
                }
            }
            // Reads running from the static instance rather than from the argument.
            if (getInstance().running) {
                manager.start();
            }
        }
    }

    public static ServiceContext getInstance() {
        return instance;
    }

    public static ServiceContext getInstance(Context context) {
        // Created without locking; later calls return the existing instance and ignore the context
        // they pass.
        if(instance == null)
            instance = new ServiceContext(context);
        return instance;
    }

    public final void notifyListeners(String message) {
        Iterator iterator = listeners.iterator();
        do {
            if(!iterator.hasNext())
                break;
            // Listeners are called in insertion order on the caller's thread; null entries are
            // skipped.
            MessageListener listener = (MessageListener)iterator.next();
            if(listener != null)
                listener.onMessage(message);
        } while(true);
    }

    public final void addListener(MessageListener listener) {
        Iterator iterator = listeners.iterator();
        do {
            if(!iterator.hasNext())
                break;
            MessageListener added = (MessageListener) iterator.next();
            // Duplicates are found by identity, not equals, so the same object is stored at most
            // once.
            if(added == listener)
                return;
        } while(true);
        listenerFlag = 1;
        listeners.add(listener);
    }
}
