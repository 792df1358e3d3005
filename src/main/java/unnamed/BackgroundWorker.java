/*
 * Runs WorkResult delivery on a dedicated HandlerThread. startThread creates the thread, a Handler
 * on its looper, and stores the completion callback; postResult queues delivery on that thread,
 * where deliver runs the result's action, stores the result for isResultReady and getResultCode,
 * then calls onFinished. postResult needs startThread first, since handler is null before it and
 * again after stopThread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundWorker {
    public final String threadName;
    public final int threadPriority;
    public HandlerThread handlerThread;
    public Handler handler;
    public WorkResult result;
    public Runnable onFinished;

    public BackgroundWorker(String threadName, int threadPriority) {
        this.threadName = threadName;
        this.threadPriority = threadPriority;
    }

    /** Whether a result has been delivered and reports itself ready. */
    public boolean isResultReady() {
        return result != null && result.isReady();
    }

    /** Returns the delivered result's code, or {@code null} if there is none. */
    public Integer getResultCode() {
        return result != null ? result.getCode() : null;
    }

    /** Posts the result to the worker thread's handler. */
    public void postResult(WorkResult result) {
        handler.post(() -> deliverNow(result));
    }

    /**
     * Quits the looper and clears both references so a later startThread builds a fresh thread; a
     * second call does nothing because of the null check.
     */
    public synchronized void stopThread() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
    }

    public synchronized void startThread(Runnable onFinished) {
        this.handlerThread = new HandlerThread(threadName, threadPriority);
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.onFinished = onFinished;
    }

    /**
     * The result becomes visible to isResultReady and getResultCode only after its action has run,
     * and onFinished is called last.
     */
    public void deliver(WorkResult result) {
        result.action.run();
        this.result = result;
        onFinished.run();
    }

    public final void deliverNow(WorkResult result) {
        deliver(result);
    }
}
