package unnamed

/** What a printer list (main or search) tells its page about the rows the user picks. */
interface DeviceCallback<T> {
    /** [data] was picked at [position]; [retry] asks to apply it even when it is already current. */
    fun onDeviceSelected(data: T, position: Int, retry: Boolean)

    /** The checked row moved to another printer of the list. */
    fun onSelectionChanged() {}

    /** The list asks the page to go back. */
    fun onBack() {}
}
