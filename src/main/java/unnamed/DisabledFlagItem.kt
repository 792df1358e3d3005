package unnamed

/**
 * Item whose [isEnabled] always returns false.
 */
open class DisabledFlagItem : FlagItem() {

    /**
     * Subclasses stay disabled unless they override this again.
     */
    override fun isEnabled(): Boolean = false
}
