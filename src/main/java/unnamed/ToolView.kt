/*
 * View contract for a category tool screen that opens category directories, tracks the selected
 * position, shows loading or empty states and checks user storage.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean

interface ToolView: BaseView2 {

    fun openCategoryDir(dirPath: String, isOld: Boolean, toolId: String)

    fun selectPosition(pos: Int)

    fun showLoading()

    fun showEmpty()

    fun getSelectedPosition(): Int

    fun getCategories(): ArrayList<CategoryInfoBean>

    /**
     * 是否用户空间足够
     *
     * @return 空间是否足够
     */
    fun checkCapacity(name: String?, share: Boolean, size: Long): Boolean
}
