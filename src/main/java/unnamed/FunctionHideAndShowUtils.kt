package unnamed

/** Switches for the app's optional functions; each is on unless turned off. */
object FunctionHideAndShowUtils {
    /** The home tools entry (and its own favour animation in the tools list). */
    @JvmField
    var homeToolsEnabled: Boolean = true
}
