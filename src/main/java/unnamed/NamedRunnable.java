/*
 * Runs a subclass task under a temporary thread name; an InterruptedException ends it silently,
 * and onFinished follows in the finally block.
 */
package unnamed;

public abstract class NamedRunnable implements Runnable {

    protected final String threadName;

    public NamedRunnable(String threadName) {
        this.threadName = threadName;
    }

    @Override public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            runTask();
        } catch (InterruptedException e) {
            // do nothing
        } finally {
            // The name is restored first, so onFinished already sees the thread's original name.
            Thread.currentThread().setName(oldName);
            onFinished();
        }
    }

    protected abstract void runTask() throws InterruptedException;

    protected abstract void onFinished();
}
