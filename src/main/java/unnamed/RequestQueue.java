package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request dispatch queue with a cache dispatcher and a fixed pool of network dispatchers.
 *
 * <p>Calling {@link #addRequest(QueuedRequest)} adds a request to the cache queue;
 * {@link #start4()} starts the dispatcher threads.
 */
public final class RequestQueue {

    /**
     * The number of network dispatchers is fixed at this value.
     */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /**
     * Used for generating monotonically-increasing sequence numbers for requests.
     */
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * Guarded by its own monitor. It holds each request from addRequest until finish.
     */
    public final Set currentRequests = new HashSet<>();

    /**
     * The cache queue of outstanding requests.
     */
    public final PriorityBlockingQueue cacheQueue = new PriorityBlockingQueue<>();

    /**
     * The queue of outstanding network requests.
     */
    public final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue<>();

    public final List<FinishedListener> finishedListeners = new ArrayList<FinishedListener>();

    public final List<EventListener> responseListeners = new ArrayList<EventListener>();

    /**
     * Response delivery mechanism.
     */
    public final ResponsePoster delivery;
    /**
     * The cache implementation supported by the queue.
     */
    public final ResponseCache cache;

    /**
     * The network interface for processing requests.
     */
    public final NetworkClient network;

    /**
     * Dispatcher serving the cache queue.
     */
    public CacheWorker cacheDispatcher;

    /**
     * The network dispatchers.
     */
    public final NetworkWorker[] networkDispatchers;

    /**
     * The dispatcher array is sized by the fixed default. Responses are posted through a handler
     * on the main looper.
     */
    public RequestQueue(ResponseCache cache, NetworkClient network, int threadPoolSize) {
        this.delivery = new ResponsePoster(new Handler(Looper.getMainLooper()));
        this.cache = cache;
        this.network = network;
        this.networkDispatchers = new NetworkWorker[DEFAULT_NETWORK_THREAD_POOL_SIZE];
    }

    /**
     * Adds a request to the dispatch queue.
     */
    public final QueuedRequest addRequest(QueuedRequest request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.setSequence(sequenceGenerator.incrementAndGet());
        request.addMarker("add-to-queue");

        // Event 0 is sent on add, and event 5 is sent from finish.
        notifyResponseListeners(request, 0);

        // Every request enters through the cache queue. Only the cache worker reads it, and that
        // worker is also handed the network queue.
        cacheQueue.add(request);
        return request;
    }


    /**
     * Indicates that processing of the given request has finished.
     */
    public final void finish(QueuedRequest request) {
        // Remove from the set of requests currently being processed.
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
        // Listeners run while the list lock is held. None of them is told which request finished.
        synchronized (finishedListeners) {
            for (FinishedListener listener : finishedListeners) {
                listener.onRequestFinished();
            }
        }

        notifyResponseListeners(request, 5);
    }

    public final void notifyResponseListeners(QueuedRequest request, int event) {
        synchronized (responseListeners) {
            for (EventListener listener : responseListeners) {
                listener.onRequestEvent();
            }
        }
    }

    /**
     * Stops any running dispatchers, then starts the dispatchers in this queue.
     */
    public final void start4() {
        // Running dispatchers are quit first, so a repeated call replaces them instead of adding
        // more threads.
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (int i = 0; i < DEFAULT_NETWORK_THREAD_POOL_SIZE; i++) {
            if (networkDispatchers[i] != null) {
                networkDispatchers[i].quit();
            }
        }
        // Start cache dispatcher.
        cacheDispatcher = new CacheWorker(cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start();

        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < DEFAULT_NETWORK_THREAD_POOL_SIZE; i++) {
            // All four workers share one network queue, one cache and one delivery.
            NetworkWorker networkDispatcher = new NetworkWorker(networkQueue, network, cache, delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }
}
