/*
 * Keeps a process-wide binding to the nested Local service and binds again when the bound binder
 * dies. start() binds through the shared serviceConnection. onServiceConnected stores the binder
 * on the singleton and registers that singleton as the binder's death recipient. binderDied clears
 * the field and calls start() again, so the same cycle repeats. start() reads AppContext.context,
 * so that context must be set before the first call.
 */
package unnamed;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Keeps the app's local worker service bound while the home screen lives, and binds it again if
 * it dies.
 */
public final class WorkerService implements IBinder.DeathRecipient {
    private static final WorkerService INSTANCE = new WorkerService();
    public IBinder binder;

    /**
     * Static so that every bind, including the rebind from binderDied, uses one connection object
     * and updates the same INSTANCE.binder field.
     */
    public static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            INSTANCE.binder = service;
            try {
                // If linking fails, the trace is printed and the binder stays stored, but no death
                // callback is registered for it.
                service.linkToDeath(INSTANCE, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            INSTANCE.binder = null;
        }
    };

    public static WorkerService getInstance() {
        return INSTANCE;
    }

    public static void start() {
        Context context = AppContext.context;
        // BIND_AUTO_CREATE creates Local if it is not running, so a rebind after a death brings
        // the service back.
        context.bindService(new Intent(context, Local.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void binderDied() {
        binder = null;
        // Rebinding leads to a new onServiceConnected call, which stores the fresh binder and
        // links its death again.
        start();
    }

    /** The bound local service. */
    public static final class Local extends Service {
        /**
         * Every bind gets this same plain Binder; it carries no interface and serves only as a
         * handle whose death can be watched.
         */
        private final Binder binder = new Binder();

        @Override
        public IBinder onBind(Intent intent) {
            return binder;
        }
    }
}
