package unnamed

/**
 * The documents checked in the Android 10 file picker, kept by path in the order they were checked.
 */
object SelectionManager {
    private val selected = LinkedHashMap<String, FileEntry>()

    @JvmStatic
    fun contains(path: String?): Boolean = path != null && selected.containsKey(path)

    @JvmStatic
    fun select(item: FileEntry) {
        item.path?.let { selected[it] = item }
    }

    /** Single-selection mode: the new item replaces any earlier one. */
    @JvmStatic
    fun selectSingle(item: FileEntry) {
        selected.clear()
        select(item)
    }

    @JvmStatic
    fun unselect(path: String?) {
        selected.remove(path)
    }

    @JvmStatic
    fun getSelectedCount(): Int = selected.size

    @JvmStatic
    fun getSelectedList(): List<FileEntry> = ArrayList(selected.values)

    @JvmStatic
    fun clear() = selected.clear()
}
