/*
 * Thread whose run lowers its own priority to 19, the least favored Android level, then waits on
 * its own monitor in a loop, so a notify without an interrupt just waits again.
 */
package unnamed;

public final class DynamiteWaiterThread extends Thread {
    @Override
    public final void run() {
        android.os.Process.setThreadPriority(19);
        synchronized (this) {
            // Parks the thread until it is interrupted.
            try {
                while (true) {
                    wait();
                }
            } catch (InterruptedException unused) {
            }
        }
    }

    public DynamiteWaiterThread(ThreadGroup threadGroup, String name) {
        // The name argument is not used; every instance is named GmsDynamite.
        super(threadGroup, "GmsDynamite");
    }
}
