/*
 * Runs a started service that listens for connectivity broadcasts while it is alive. start()
 * launches it, onCreate registers the receiver and onDestroy removes it, so the receiver hears
 * changes only between those two calls.
 */
package com.cytatro.inews.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import unnamed.UserManager;

/** Watches the network while the app runs; when it comes back, the signed-in user is refreshed. */
public class NetworkChangedService extends Service {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as connected, so every connectivity change that does not
            // report a total loss of network makes UserManager refresh its state.
            if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                UserManager.getInstance().refreshState();
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, NetworkChangedService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
