package unnamed

/**
 * The local files checked for upload in the file picker, kept by path in the order they were checked.
 */
object UploadSelectionManager {
    private val selected = LinkedHashMap<String, UploadFileItem>()

    @JvmStatic
    fun contains(path: String?): Boolean = path != null && selected.containsKey(path)

    @JvmStatic
    fun select(item: UploadFileItem) {
        item.path?.let { selected[it] = item }
    }

    /** Single-selection mode: the new item replaces any earlier one. */
    @JvmStatic
    fun selectSingle(item: UploadFileItem) {
        selected.clear()
        select(item)
    }

    @JvmStatic
    fun unselect(path: String?) {
        selected.remove(path)
    }
}
