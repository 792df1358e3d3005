package unnamed

// Holds no value unless one is provided
val localScopedValue: ProvidableLocal<ScopedValue?> = staticLocalOf { null }
