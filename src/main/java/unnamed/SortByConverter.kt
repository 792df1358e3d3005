package unnamed

import com.rentetia.moduledevices.module.group.window.DeviceSortBy

/** Reads a stored sort key back into a DeviceSortBy; an unknown key sorts by status. */
object SortByConverter {
    fun parse(value: String?): DeviceSortBy = DeviceSortBy.values().firstOrNull { it.v == value } ?: DeviceSortBy.STATUS

    fun fromString(value: String?): DeviceSortBy = parse(value)
}
