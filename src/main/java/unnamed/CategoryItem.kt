/*
 * Describes a category entry: its name, id, and whether dragging is allowed.
 */
package unnamed

interface CategoryItem {
    /**
     * @获取分类名称
     */
    fun name(): String?

    /**
     * @获取分类id
     */
    fun id(): String?

    /**
     * @获取是否可以拖拽
     */
    fun isCanDrag(): Boolean
}
