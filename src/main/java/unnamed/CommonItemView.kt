/*
 * View contract for a list of CommonItemBean entries: item access, position lookup, list refresh
 * and clearing the selection.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonItemBean

interface CommonItemView : BaseView2 {
    fun getItems(): List<CommonItemBean>

    /**
     * 获取列表中当前项的位置
     */
    fun getItemPositions(item: CommonItemBean, isWrite: Boolean): List<Int>?

    /**
     * 更新列表
     */
    fun notifyDataChanged()

    /**
     * 清除选中状态
     */
    fun clearSelection()
}
