/*
 * Delivers a pending event to a named backend asynchronously: send returns at once and the work
 * runs on the executor. The task looks up the backend from the delivery context and has it enrich
 * the event. Then, inside one guard.runGuarded call, it persists the enriched event to the local
 * store and calls the failure recorder. Results reach the callback through onError, with null for
 * success and the exception otherwise.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class TransportScheduler implements EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(TransportService.class.getName());

    public final Executor executor;
    public final BackendCatalog backends;
    public final FailureRecorder failureRecorder;
    public final LocalEventStore eventStore;
    public final CriticalSectionGuard guard;

    public TransportScheduler(Executor executor,
                       BackendCatalog backends,
                       FailureRecorder failureRecorder,
                       LocalEventStore eventStore,
                       CriticalSectionGuard guard
    ) {
        this.executor = executor;
        this.backends = backends;
        this.failureRecorder = failureRecorder;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void send(DeliveryContext transportContext, PendingEvent event, ScheduleCallback callback) {
        executor.execute(
                () -> {
                    try {
                        DeliveryBackend backend = backends.get(transportContext.getBackendName());
                        // An unregistered backend name ends the task with an
                        // IllegalArgumentException passed to the callback, and nothing is stored
                        // or recorded.
                        if (backend == null) {
                            String message =
                                    String.format(
                                            "Transport backend '%s' is not registered",
                                            transportContext.getBackendName());
                            LOGGER.warning(message);
                            callback.onError(new IllegalArgumentException(message));
                            return;
                        }
                        PendingEvent result = backend.enrich(event);
                        // Persisting and recording run together in a single guarded call. The
                        // lambda's null return is only its result value, and nothing here reads
                        // it.
                        guard.runGuarded(
                                () -> {
                                    eventStore.persist(transportContext, result);
                                    failureRecorder.record(transportContext, 1);
                                    return null;
                                });
                        // A null error tells the callback the event was stored.
                        callback.onError(null);
                    } catch (Exception e) {
                        // Exceptions from the lookup, enrich or the guarded block are logged with
                        // their message and handed to the callback.
                        LOGGER.warning("Error scheduling event " + e.getMessage());
                        callback.onError(e);
                    }
                });
    }
}
