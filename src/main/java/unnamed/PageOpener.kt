package unnamed

/**
 * A page that JumpRouter opens through a DRouter service (link type 63).
 */
interface PageOpener {
    fun open(activity: Any)
}
