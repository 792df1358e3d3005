package unnamed

import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * 作用：指针输入事件处理接口。
 * 功能：1. 通过 processPointerEvent 处理指定 pass 阶段的指针事件；2. onDetach/onCancel 的默认实现调用 cancelPointerInput。
 */
interface PointerInputHandler : DelegatableNode {

    /**
     * Processes a pointer event.
     *
     * @param pointerEvent The event to process.
     * @param pass The pass that the event was called from.
     * @param bounds The bounds of the node, packed into a [Long].
     */
    fun processPointerEvent(pointerEvent: PointerInputEvent, pass: PointerEventPass, bounds: Long)

    /**
     * Cancels the pointer input currently being processed.
     */
    fun cancelPointerInput()

    /**
     * Returns false by default.
     */
    fun isInterceptingChildEvents(): Boolean {
        // Default false; implementations that intercept child events must override this.
        return false
    }

    /**
     * Returns false by default.
     */
    fun isSharingPointerInput(): Boolean {
        return false
    }

    /**
     * Returns the default [PointerBounds] value, packed into a [Long].
     */
    fun getPreferredSize(): Long {
        // Implementations without a preferred size fall back to PointerBounds' default, packed
        // into a Long.
        return PointerBounds.Companion.getDefault()
    }

    /**
     * Cancels the pointer input by default.
     */
    override fun onDetach() {
        // Detaching cancels any input still in progress, so an override that skips
        // cancelPointerInput leaves that input unfinished.
        cancelPointerInput()
    }

    /**
     * Cancels the pointer input by default.
     */
    fun onCancel() {
        // Takes the same path as onDetach, so both end pointer input identically.
        cancelPointerInput()
    }
}
