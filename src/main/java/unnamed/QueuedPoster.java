/*
 * Delivers events asynchronously: enqueue wraps a subscription and event in a queued post and
 * submits itself to the bus executor, and each run polls one post and hands it to the bus.
 */
package unnamed;

public class QueuedPoster implements Runnable, EventPoster {
    public final EventBus eventBus;
    public final PostQueue queue;

    public QueuedPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        this.queue = new PostQueue();
    }

    @Override
    public void enqueue(SubscriberEntry subscription, Object event) {
        QueuedPost pendingPost = QueuedPost.obtain(subscription, event);
        this.queue.enqueue(pendingPost);
        this.eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        QueuedPost pendingPost = this.queue.poll();
        // Each enqueue schedules one run, so an empty queue here means runs and enqueues are out
        // of step.
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        this.eventBus.invokeSubscriber(pendingPost);
    }
}
