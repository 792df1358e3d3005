package unnamed

/** The process-wide click gate, under the name these screens import. */
typealias ClickUtils = Throttle
