package unnamed

/**
 * [BooleanStateHolder] that forwards to a default delegate.
 */
object FeatureFlags2: BooleanStateHolder {

    private var delegate: BooleanStateHolder = DefaultFeatureFlagSource()

    /**
     * Reads through the current delegate on every access.
     */
    override val enabledState: ValueSource<Boolean>
        get() = delegate.enabledState
}
