package unnamed

import android.view.View
import com.rentetia.lib.swipelayout.SimpleSwipeListener
import com.rentetia.lib.swipelayout.SwipeLayout
import com.rentetia.lib.swipelayout.util.Attributes.Mode

/**
 * Tracks which swipe items are open by adapter position, so recycled layouts can be set back to
 * the right state when laid out. Single mode keeps one position and Multiple keeps a set.
 */
class SwipeItemManager(swipeAdapterInterface: ItemTypeProvider?) {

    /*
        adapter
     */
    private val adapter: ItemTypeProvider

    /**
     * Position value meaning that no item is open
     */
    val noPosition = -1

    /**
     * Position opened in single mode
     */
    private var selectedPosition = noPosition

    /**
     * Positions opened in multiple mode
     */
    private val selectedPositions: MutableSet<Int> = HashSet()

    /**
     * Swipe layouts bound by this manager
     */
    private val openSwipeLayouts: MutableSet<SwipeLayout> = HashSet()

    /**
     * Select mode; setting it resets the open state
     */
    var mode = Mode.Single
        set(mode) {
            // Changing the mode drops both kinds of open state and all tracked layouts, so no
            // position recorded under the old mode carries over.
            field = mode
            selectedPositions.clear()
            openSwipeLayouts.clear()
            selectedPosition = noPosition
        }

    /**
     * Close others item
     */
    fun closeOthers(layout: SwipeLayout) {
        for (l in openSwipeLayouts) {
            if (l != layout && l.isOpened()) l.collapse()
        }
    }

    /**
     * Close all items
     */
    fun closeAllItems() {
        // Only the current mode's state needs clearing, because the mode setter already cleared
        // the other one.
        if (mode == Mode.Multiple) {
            selectedPositions.clear()
        } else {
            selectedPosition = noPosition
        }
        // Every tracked layout is collapsed, whether it is open or not.
        for (l in openSwipeLayouts) {
            l.collapse()
        }
    }

    /**
     * Forget the open state of the item at position and refresh the adapter
     *
     * @param position int
     */
    fun removeItem(position: Int) {
        if (mode == Mode.Multiple) {
            selectedPositions.remove(position)
        } else {
            if (selectedPosition == position) selectedPosition = noPosition
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Binds the swipe layout found in view to position, reusing the listeners
     * kept in the layout's tag when it was bound before.
     *
     * @param view
     * @param position
     */
    fun bindSwipeLayout(view: View, position: Int) {
        // The view type doubles as the SwipeLayout's view id and as its tag key, so the adapter
        // must return that id as the item view type.
        val layoutId = adapter.getSwipeLayoutResourceId(position)
        val layout = view.findViewById<SwipeLayout>(layoutId)
            ?: throw IllegalStateException("can not find SwipeLayout in target view")
        // Listeners are attached only on the first bind. A recycled layout just has them pointed
        // at the new position, so listeners never pile up on one layout.
        if (layout.getTag(layoutId) == null) {
            val onLayoutListener = OnLayoutListener(position)
            val swipeMemory = SwipeMemory(position)
            layout.addSwipeListener(swipeMemory)
            layout.addOnLayoutListener(onLayoutListener)
            layout.setTag(layoutId, ValueBox(position, swipeMemory, onLayoutListener))
            openSwipeLayouts.add(layout)
        } else {
            val tag = layout.getTag(layoutId) as ValueBox
            tag.swipeMemory.position = position
            tag.onLayoutListener.position = position
            tag.position = position
        }
    }

    /**
     * Check Item is Open
     *
     * @param position Integer
     * @return Boolean
     */
    fun isOpen(position: Int): Boolean {
        return if (mode == Mode.Multiple) {
            selectedPositions.contains(position)
        } else {
            selectedPosition == position
        }
    }

    /**
     * On every layout pass, forces the layout open or closed to match the state recorded for its
     * current position.
     */
    inner class OnLayoutListener(var position: Int) : SwipeLayout.OnLayout {
        override fun onLayout(v: SwipeLayout?) {
            if (isOpen(position)) {
                if (v != null && !v.isOpened()) v.open(false, false)
            } else {
                if (v != null && v.isOpened()) v.close(false, false)
            }
        }
    }

    /**
     * Records opens and closes under the position the layout is currently bound to.
     */
    inner class SwipeMemory(var position: Int) : SimpleSwipeListener() {
        override fun onStartOpen(layout: SwipeLayout?) {
            if (mode == Mode.Single) {
                closeOthers(layout!!)
            }
        }

        override fun onOpen(layout: SwipeLayout?) {
            if (mode == Mode.Multiple) {
                selectedPositions.add(position)
            } else {
                // Assigned after closeOthers, because onClose from any layout in Single mode
                // resets selectedPosition to noPosition.
                closeOthers(layout!!)
                selectedPosition = position
            }
        }

        override fun onClose(layout: SwipeLayout?) {
            if (mode == Mode.Multiple) {
                selectedPositions.remove(position)
            } else {
                selectedPosition = noPosition
            }
        }
    }

    internal inner class ValueBox(
        var position: Int,
        val swipeMemory: SwipeMemory,
        val onLayoutListener: OnLayoutListener
    )

    init {
        /**
         * A null adapter throws IllegalArgumentException. After the check, the parameter is
         * smart-cast to non-null.
         */
        require(swipeAdapterInterface != null) { "SwipeAdapterInterface can not be null" }
        adapter = swipeAdapterInterface
    }
}
