package unnamed

/**
 * A focus-aware modifier that is handed the ScopeResolver it belongs to.
 */
interface ScopeAttachable : Modifier2.FocusAwareModifier {
    /**
     * Receives the [ScopeResolver] this is attached to.
     */
    fun attachScope(scope: ScopeResolver)
}
