/*
 * Declares how selectables join and leave, how selection updates are reported with new and
 * previous positions, and how changes and removals of a selectable are reported by its Long id.
 */
package unnamed

interface SelectionRegistrar {

    fun subscribe(selectable: v5h): v5h?

    fun unsubscribe(selectable: v5h)

    fun notifySelectionUpdate(
        layoutCoordinates: jk9,
        newPosition: Long,
        previousPosition: Long,
        isStartHandle: Boolean,
        adjustment: a6h,
        isInTouchMode: Boolean,
    ): Boolean

    fun notifySelectionUpdateStart(
        layoutCoordinates: jk9,
        startPosition: Long,
        adjustment: a6h,
        isInTouchMode: Boolean,
    )

    fun notifySelectionUpdateEnd()

    fun getLastSelectableId(): Long

    fun onSelectableChanged(selectableId: Long)

    fun onSelectableRemoved(selectableId: Long)

    fun getSelections(): a8a<y5h>

}
