package unnamed

/** Builds a [Countdown] whose keys start at 0. */
class CountdownBuilder {
    private var initialCount = 0

    fun build(): Countdown? = Countdown(initialCount)
}
