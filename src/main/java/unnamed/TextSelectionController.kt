/*
 * Merges the per-item selections reported by a SelectionRegistry into one TextSelection and reads
 * the selected text back out. updateSelection stores each item's streamInfo in a map keyed by the
 * item's duration, hands that map to the registry, and reports a selection running from the first
 * selected item's start to the last one's end. selectedText walks the same items again and slices
 * each frameBuffer by its stored selection. selectionState, copySelectedText and layoutCoordinates
 * must all be set before either path runs.
 */
package unnamed

class TextSelectionController {
    private var onCopyHandler: ((AnnotatedText) -> Unit)? = null
    private var onSelectionChange: (TextSelection?) -> Unit = {}

    lateinit var selectionState: ValueHolder<TextSelection?>
    val selection: TextSelection? get() = selectionState.value
    lateinit var copySelectedText: SelectionRegistry

    internal var layoutCoordinates: Coordinates? = null

    /**
     * Unattached coordinates only trigger a warning and are still returned; only null coordinates
     * go to Preconditions2.fail.
     */
    fun requireCoordinates() = layoutCoordinates?.apply {
        if (!isAttached) Preconditions2.warn("unattached coordinates")
    } ?: Preconditions2.fail("null coordinates")


    fun updateSelection() {
        val selectableItems = copySelectedText.getSelectableItems(requireCoordinates())
        if (selectableItems.isEmpty()) return
        val newSelectionMap = LongMapFactory.createLongMap<TextSelection>()
        var startTextSelection: TextSelection? = null
        var endTextSelection: TextSelection? = null
        for (index in selectableItems.indices) {
            val item = selectableItems[index]
            val childSelection = item.streamInfo
            if (childSelection != null) {
                if (startTextSelection == null) {
                    startTextSelection = childSelection
                }

                newSelectionMap.put(item.duration, childSelection)
                endTextSelection = childSelection
            }
        }
        // When no item carries a selection, the registry map is left untouched and no change is
        // reported.
        if (newSelectionMap.isEmpty()) return

        var newSelection: TextSelection? = startTextSelection
        // This is an identity check, so a single selected item passes its own selection through as
        // is. With items A and B selected, the result is A.start to B.end, with false as the third
        // argument.
        if (startTextSelection !== endTextSelection) {
            newSelection = TextSelection(startTextSelection!!.start, endTextSelection!!.end, false)
        }

        copySelectedText.updateSelectionMap(newSelectionMap)
        onSelectionChange(newSelection)
    }

    fun copySelection() {
        // An empty selection is not forwarded, and nothing happens while onCopyHandler is null.
        selectedText?.let { if (it.isNotEmpty()) onCopyHandler?.invoke(it) }
    }

    val selectedText: AnnotatedText?
        get() {
            if (selection == null || copySelectedText.selectionMap.isEmpty()) return null
            val acc = AnnotatedText.Builder()
            val selectableItems = copySelectedText.getSelectableItems(requireCoordinates())
            for (index in selectableItems.indices) {
                val item = selectableItems[index]
                val dur = item.duration
                val selection = copySelectedText.selectionMap[dur]
                if (selection != null) {
                    val text = item.frameBuffer
                    // With crossed handles the end offset lies before the start. For example,
                    // start 8 and end 3 take characters 3 to 7, so the slice bounds are swapped.
                    if (selection.handlesCrossed) {
                        acc.append(text.subSequence(selection.end.offset, selection.start.offset))
                    } else {
                        acc.append(text.subSequence(selection.start.offset, selection.end.offset))
                    }
                }
            }
            return acc.build()
        }
}
