/*
 * Declares what a group-editing view offers its CirclePostCreateContract presenter: closing the
 * dialog, showing the address and group info, default and current selection, colour changes and
 * previews with the old and new index, messages, loading, error codes, blocking all input and
 * enabling the submit button.
 */
package unnamed

import android.content.Context
import com.rentetia.m.group.model.GroupInfoBean

interface GroupView3 : BaseView3<CirclePostCreateContract> {
    /**
     * 关闭弹窗
     */
    fun dismissDialog()

    /**
     * 选择分组address
     */
    fun onAddressSelected(address: String)

    /**
     * 分组信息展示
     */
    fun showGroupInfo(item: GroupInfoBean?)

    /**
     * 将选择的Item设置为默认选中
     */
    fun selectDefault(defaultIndex: Int)

    /**
     * 选择某一个选项
     */
    fun selectIndex(defaultIndex: Int)

    /**
     * 颜色选择改变
     */
    fun onColorChanged(old: Int, mColorIndex: Int)

    /**
     * 颜色预览
     */
    fun onColorPreview(old: Int, mColorIndex: Int)

    /**
     * 显示信息
     */
    fun showMessage(msg: Any)

    /**
     * 显示加载
     */
    fun showLoading()

    /**
     * 关闭加载显示
     */
    fun hideLoading()

    /**
     * 禁掉所有操作
     */
    fun setDenyState(deny: Boolean)

    /**
     * 请求错误
     */
    fun onError(code: Int, msg: String)

    /**
     * 提交按钮是否可用
     */
    fun setSubmitEnabled(isEnable: Boolean)

    fun getActivityContext(): Context
}
