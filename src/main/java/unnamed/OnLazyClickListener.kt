package unnamed

/** The click listener that drops repeated taps and calls onLazyClick (LazyClickListener). */
typealias OnLazyClickListener = LazyClickListener
