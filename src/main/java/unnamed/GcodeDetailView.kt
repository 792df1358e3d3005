/*
 * View contract for a screen that shows one GcodeInfoBean. Callers can read, set, update or
 * refresh that data and remove entries by id. They can also query the slice count, whether sharing
 * and editing are allowed, and the share content.
 */
package unnamed

import com.rentetia.libshare.ShareParamBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean

interface GcodeDetailView : BaseView2 {
    /**
     * 获取当前GcodeInfoBean
     */
    fun getData(): GcodeInfoBean?

    /** 设置数据  */
    fun setData(gcodeInfoBean: GcodeInfoBean?)

    /**更新数据  */
    fun updateData(data: GcodeInfoBean?)

    /**刷新界面  */
    fun refreshView()

    /** 删除数据  */
    fun removeIds(ids: List<String?>?)

    /**
     * 切片数据数量
     */
    fun getSliceCount(): Int

    /**
     * 是否可分享
     */
    fun isSharable(): Boolean

    /**
     * 是否可以编辑
     */
    fun isEditable(): Boolean

    /**
     * 获取分享内容
     * @return ShareParamBean
     */
    fun getShareParam(): ShareParamBean?
}
