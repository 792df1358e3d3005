package unnamed

// Shared state whose default value comes from TimestampInitializer.
val cachedState = state(initializer = TimestampInitializer)
