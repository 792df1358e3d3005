/*
 * Builds TransportScheduler instances from five providers. get pulls an executor, a backend
 * registry, a clock, an event store and a config from them and hands these to newInstance.
 * newInstance passes them to the scheduler constructor in that order. create is a static alias for
 * the constructor, and newInstance can be called directly when the dependencies are already at
 * hand.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TransportSchedulerFactory implements Factory<TransportScheduler> {
	public final InstanceProvider<Executor> executorProvider;
	public final InstanceProvider<TransportBackendRegistry> backendProvider;
	public final InstanceProvider<SchedulerClock> clockProvider;
	public final InstanceProvider<EventStore> storeProvider;
	public final InstanceProvider<SchedulerConfig> configProvider;

	public TransportSchedulerFactory(InstanceProvider<Executor> executorProvider, InstanceProvider<TransportBackendRegistry> backendProvider, InstanceProvider<SchedulerClock> clockProvider, InstanceProvider<EventStore> storeProvider, InstanceProvider<SchedulerConfig> configProvider) {
		this.executorProvider = executorProvider;
		this.backendProvider = backendProvider;
		this.clockProvider = clockProvider;
		this.storeProvider = storeProvider;
		this.configProvider = configProvider;
	}

	public static TransportSchedulerFactory create(InstanceProvider<Executor> executorProvider, InstanceProvider<TransportBackendRegistry> backendProvider, InstanceProvider<SchedulerClock> clockProvider, InstanceProvider<EventStore> storeProvider, InstanceProvider<SchedulerConfig> configProvider) {
		return new TransportSchedulerFactory(executorProvider, backendProvider, clockProvider, storeProvider, configProvider);
	}

	public static TransportScheduler newInstance(Executor executor, TransportBackendRegistry backend, SchedulerClock clock, EventStore store, SchedulerConfig config) {
		return new TransportScheduler(executor, backend, clock, store, config);
	}

	@Override
	public TransportScheduler get() {
		// Each call asks every provider again and builds a new scheduler; nothing is cached here,
		// so any sharing comes from the providers.
		return newInstance(executorProvider.get(), backendProvider.get(), clockProvider.get(), storeProvider.get(), configProvider.get());
	}
}
