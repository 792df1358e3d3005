package unnamed

/**
 * Holds a single switch that is on by default.
 */
interface FeatureFlags3 {
    companion object Flags {
        private var enabled = true

        /**
         * Nothing in this object writes enabled, so this always returns true.
         */
        fun isEnabled(): Boolean {
            return enabled
        }
    }
}
