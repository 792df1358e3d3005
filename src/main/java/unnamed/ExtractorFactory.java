package unnamed;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractorFactory {

	public final ConstructorSupplier constructorProvider;
	public final AtomicBoolean loadFailed;

	public ExtractorFactory(ConstructorSupplier constructorProvider) {
		this.constructorProvider = constructorProvider;
		this.loadFailed = new AtomicBoolean();
	}

	/**
	 * Creates an instance of {@link Extractor} using the provided arguments, or returns null if
	 * the extension is not available.
	 */
	public Extractor newInstance(Object... args) {
		Constructor<?> constructor = null;

		// Avoid the reflection if we know the constructor can't be found.
		synchronized (loadFailed) {
			if (!loadFailed.get()) {
				try {
					constructor = constructorProvider.getConstructor();
				} catch (ClassNotFoundException e) {
					// Extension not found.
					loadFailed.set(true);
				} catch (Exception e) {
					throw new RuntimeException("Error instantiating extension", e);
				}
			}
		}

		if (constructor == null) {
			return null;
		}

		try {
			return (Extractor) constructor.newInstance(args);
		} catch (Exception e) {
			// There's an error instantiating the extractor.
			throw new IllegalStateException("Unexpected error creating extractor", e);
		}
	}
}
