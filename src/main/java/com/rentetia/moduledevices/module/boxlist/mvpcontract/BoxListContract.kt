/*
 * Declares the MVP contract for the box list. The view is driven by the presenter through
 * item-level calls, loading and dialog calls. The presenter extends the base list presenter over
 * DeviceBoxInfoBean and adds per-box actions. Two enums tag where a box update came from and which
 * action a box check is for.
 */
package com.rentetia.moduledevices.module.boxlist.mvpcontract

import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

import unnamed.BaseListView
import unnamed.BaseListPresenter

interface BoxListContract {

    /**
     * Reports the page-loading lifecycle of a list and item taps, with startIndex and counts
     * locating the rows involved.
     */
    interface ItemActionListener{
        /**
         * 刷新开始
         */
        fun onRefreshStart()
        /**
         * 刷新结束
         */
        fun onRefreshEnd()
        /**
         * 成功 拉取列表数据
         */
        fun onPageLoaded(startIndex: Int, addCount: Int, totalCount: Int, isRefresh: Boolean, hasMore: Boolean)

        /**
         * 请求失败
         */
        fun onPageFailed(startIndex: Int, errorCode: Int, errorMsg: String?,isRefresh: Boolean)
        /**
         * 列表点击某Item
         */
        fun onItemSelected(boxIndex: Int)

    }

    interface BoxListView: BaseListView<Presenter> {
        /**
         * 清空所有Item
         */
        fun clearItems()
        /**
         * BoxListPresenter opens this after the box's camera properties are found to match, or
         * after they have been written successfully.
         */
        fun showUpdateDialog(bean: DeviceBoxInfoBean)
        /**
         * 显示空数据布局
         */
        fun showEmpty()
        /**
         * 刷新某一项
         */
        fun refreshItem(index: Int)
        /**
         * 删除某一项
         */
        fun removeItem(index: Int)
        /**
         * 显示loading弹窗
         */
        fun showLoading()
        /**
         * 隐藏loading弹窗
         */
        fun hideLoading()
        /**
         * 显示弹窗
         */
        fun showCheckBox(bean: DeviceBoxInfoBean, index: Int, scene: CheckBoxScene)
        /**
         * BoxListPresenter shows this when the box fails the camera version check in checkCamera.
         */
        fun showVersionDialog()
        /**
         * 显示showNoVideoDialog
         */
        fun showNoVideoDialog()
        /**
         * 提示信息
         */
        fun showMessage(message: Any)
        /**
         * 刷新列表
         */
        fun notifyDataChanged()
    }

    interface Presenter: BaseListPresenter<DeviceBoxInfoBean> {
        /**
         * 停止
         */
        fun stop()
        /**
         * BoxListPresenter passes the box straight to the shared data controller.
         */
        fun recycleBox(b: DeviceBoxInfoBean)
        /**
         * 刷新设备详细信息
         */
        fun refreshBox(b: DeviceBoxInfoBean?)
        /**
         * 预览摄像头判断权限校验
         */
        fun checkBox(bean: DeviceBoxInfoBean, scene: CheckBoxScene)
        /**
         * 刷新对应box的信息
         */
        fun updateBoxFromEvent(b: DeviceBoxInfoBean?, event: NotifyEvent)
        /**
         * 删除指定设备
         */
        fun deleteBox(b: DeviceBoxInfoBean?)
        /**
         * In BoxListPresenter this applies the event as updateBoxFromEvent does, then re-queries
         * the server unless the box is upgrading or working.
         */
        fun handleBoxEvent(b: DeviceBoxInfoBean?, event: NotifyEvent)
        /**
         * 校验box是否需要更新apiLicense
         */
        fun checkCamera(b: DeviceBoxInfoBean)

    }

    /**
     * Selects which fields updateBoxFromEvent copies onto the listed box; FROM_NET is also used by
     * the presenter itself after a server query returns.
     */
    enum class NotifyEvent{
        FROM_DETAIL,
        FROM_EDIT,
        FROM_UPGRADE,
        FROM_NET
    }

    /**
     * BoxListPresenter passes the scene unchanged from checkBox to showCheckBox.
     */
    enum class CheckBoxScene {
        OPEN,
        CAMERA,
        UPGRADE,
        PLAYBACK
    }

}
