package unnamed

/**
 * Factory interface to create [Session].
 */
interface SessionFactory {

    /**
     * Creates a new [Session] instance.
     *
     * @param sessionConfig The [SessionConfig] to use for the session.
     */
    @Throws(IllegalStateException::class)
    fun create(sessionConfig: SessionConfig): Session?
}
