package unnamed

/**
 * Tracking of the add-device screen: which entry was tapped (1 back, 3 shop, 4 help).
 */
class LmTracker private constructor() {

    fun trackEntryClick(type: String) {
        UserStateManager.trackEvent(page = "add_device_entry_click", action = type)
    }

    companion object {
        private val instance = LmTracker()

        @JvmStatic
        fun getInstance(): LmTracker = instance
    }
}
