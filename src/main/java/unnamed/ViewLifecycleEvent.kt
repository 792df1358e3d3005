/*
 * Names the two points reported in a view's lifecycle, appearing and disappearing.
 */
package unnamed

enum class ViewLifecycleEvent {
    /**
     * 界面（View）出现事件
     */
    VIEW_APPEAR,

    /**
     * 界面（View）消失事件
     */
    VIEW_DISAPPEAR
}
