package unnamed

/**
 * A [Module] that does nothing.
 */
class NoopMarker : Module
