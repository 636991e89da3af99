package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The service context's worker: 101 starts the collector and schedules the check; 102, the
 * check, takes another reading while the client runs and schedules the next check.
 */
final class ServiceHandler extends Handler {
    private final ServiceContext serviceContext;

    ServiceHandler(ServiceContext serviceContext, Looper looper) {
        super(looper);
        this.serviceContext = serviceContext;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                ServiceContext.startCollector(serviceContext);
                ServiceContext.scheduleCheck(serviceContext);
                break;
            case 102:
                ClientManager.Client client = ClientManager.getInstance().client;
                if (client != null && client.running) {
                    client.collect();
                    ServiceContext.scheduleCheck(serviceContext);
                }
                break;
            default:
                break;
        }
    }
}
