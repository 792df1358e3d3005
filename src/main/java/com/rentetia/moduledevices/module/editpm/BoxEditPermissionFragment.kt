/*
 * Shows a box owner's avatar, nickname and one permission row per presenter item, and hands the
 * edited owner back to the hosting activity as its result. onCreate reads "boxId" and "boxOwner"
 * from the arguments and builds the presenter. The presenter's start is deferred to the lazy-load
 * hook. The action button and the title-bar remove text forward to the presenter, which drives
 * this fragment through the BoxEditPermissionView callbacks below: loading, messages,
 * showOwnerInfo and the two finish methods. Both finish methods put the owner under the "boxOwner"
 * extra with RESULT_OK and then finish the activity.
 */
package com.rentetia.moduledevices.module.editpm

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission
import com.rentetia.moduledevices.module.editpm.mvpcontract.BoxEditPermissionPresenter
import unnamed.BoxEditPermissionView
import unnamed.CommonItemView
import unnamed.FragmentBoxEditPermissionBinding
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.setTriggerClick

/**
 * 魔方盒所有者修改权限列表的Fragment
 *
 */
class BoxEditPermissionFragment : BaseFragment(), BoxEditPermissionView {

    /**
     * Typed as CommonItemView, but onCreate always assigns a BoxEditPermissionPresenter, so it is
     * set before any other lifecycle callback uses it.
     */
    override lateinit var presenter: CommonItemView
    private lateinit var viewBinding: FragmentBoxEditPermissionBinding
    private var loadingDialog: LoadingDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.m_devices_box_edit_permission_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty boxId and a fresh BoxOwnerInfoBean, so the
        // presenter never receives a null owner.
        var boxId = ""
        var ownerInfo: BoxOwnerInfoBean? = null
        arguments?.run {
            boxId = getString("boxId") ?: ""
            ownerInfo = getSerializable("boxOwner") as BoxOwnerInfoBean?
        }
        presenter = BoxEditPermissionPresenter(this, ownerInfo ?: BoxOwnerInfoBean(), boxId)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = FragmentBoxEditPermissionBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onLazyLoad() {
        // Starting here rather than in onCreate leaves the timing of the first load to
        // BaseFragment's lazy-load logic.
        presenter.start()
    }

    override fun onViewReady(view: View) {
        viewBinding.actionTv.setTriggerClick {
            presenter.notifyDataChanged()
        }
        // With no host or no title bar the remove action is simply not offered, since the safe
        // calls skip it.
        host?.findTitleBar()?.setRightText(com.rentetia.baselibrary.R.string.text_remove) {
            showRemoveDialog()
        }
    }

    override fun showLoading() {
        // The dialog is created on first use and then reused, so repeated showLoading calls show
        // one instance.
        ensureLoadingDialog()?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun showOwnerInfo(ownerInfoBean: BoxOwnerInfoBean) {
        viewBinding.avatarIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "")
        ImageLoader.loadImage(
            ownerInfoBean.userInfo?.avatarUrl, viewBinding.avatarIv,
            placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default)
        // A null userInfo leaves both the avatar URL and the nickname null.
        viewBinding.nicknameTv.text = ownerInfoBean.userInfo?.nickName
        // Rows are appended to permissionContainer without clearing it first, so each call adds a
        // full set of rows.
        addPermissionItems(ownerInfoBean.auths)
    }

    /**
     * Before the result is set, the owner's auths list is emptied in place through a cast to
     * ArrayList. The owner therefore comes back with no permissions, unlike
     * finishWithOwnerInfoAfterSync, which returns auths unchanged.
     */
    override fun finishWithOwnerInfo(ownerInfoBean: BoxOwnerInfoBean) {
        (ownerInfoBean.auths as ArrayList<Int>?)?.clear()
        activity?.run {
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("boxOwner", ownerInfoBean) })
        }
        activity?.finish()
    }

    override fun finishWithOwnerInfoAfterSync(ownerInfoBean: BoxOwnerInfoBean) {
        activity?.run {
            setResult(Activity.RESULT_OK, Intent().apply { putExtra("boxOwner", ownerInfoBean) })
        }
        activity?.finish()
    }

    /**
     * 绑定权限列表
     *
     * @param grantedList  用户权限
     */
    fun addPermissionItems(grantedList: List<Int>?) {
        // Each row is inflated with a null parent and gets its layout params only when addView
        // attaches it to the container.
        presenter.getItems().forEach { bean ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.m_devices_box_permission_item, null)
            itemView.findViewById<AppCompatImageView>(R.id.permissionIv).setImageResource(bean.iconId)
            itemView.findViewById<AppCompatTextView>(R.id.permissionTv).text = bean.name
            itemView.findViewById<View>(R.id.writePermissionCard).setTriggerClick {
                // A tap on the write card asks the presenter for the new list with the flag true
                // and rebinds only this row's selection icons from that list.
                val list = presenter.getItemPositions(bean, true)
                bindPermissionState(bean, list, itemView)
            }
            // The initial state of each row comes from the owner's granted list.
            bindPermissionState(bean, grantedList, itemView)
            viewBinding.permissionContainer.addView(itemView)
        }
    }

    /**
     * 绑定权限的状态
     *
     * @param p  权限分类Bean
     * @param grantedList   权限列表
     * @param itemView    需要绑定权限的View
     */
    fun bindPermissionState(p: CommonItemBean, grantedList: List<Int>?, itemView: View) {
        // Only ids 1 (camera) and 2 (print) are handled, and any other id leaves the icons
        // unchanged. Read is always selected, and write is selected only if the list holds that
        // category's WRITE code. For example, a null or empty list gives read on and write off.
        when (p.id) {
            //相机
            1 -> {
                if (!grantedList.isNullOrEmpty() && grantedList.contains(DeviceBoxPermission.WRITE_CAMERA.v)) {
                    itemView.findViewById<AppCompatImageView>(R.id.readSelectIv).isSelected = true
                    itemView.findViewById<AppCompatImageView>(R.id.writeSelectIv).isSelected = true
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.readSelectIv).isSelected = true
                    itemView.findViewById<AppCompatImageView>(R.id.writeSelectIv).isSelected = false
                }
            }
            //打印
            2 -> {
                if (!grantedList.isNullOrEmpty() && grantedList.contains(DeviceBoxPermission.WRITE_PRINT.v)) {
                    itemView.findViewById<AppCompatImageView>(R.id.readSelectIv).isSelected = true
                    itemView.findViewById<AppCompatImageView>(R.id.writeSelectIv).isSelected = true
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.readSelectIv).isSelected = true
                    itemView.findViewById<AppCompatImageView>(R.id.writeSelectIv).isSelected = false
                }
            }
        }
    }

    /**
     * 移除权限的提示弹窗
     */
    fun showRemoveDialog() {
        // "No" only dismisses the dialog, while "sure" dismisses it and then asks the presenter to
        // clear the selection.
        val dialog = MessageDialog2(requireActivity(),
            getString(R.string.m_devices_text_box_remove_dialog),
            null,
            getString(com.rentetia.libdialog.R.string.libdialog_no_text),
            { dialog1: DialogInterface, _: Int -> dialog1.dismiss() },
            getString(com.rentetia.libdialog.R.string.libdialog_sure_text),
            { dialog1: DialogInterface, _: Int ->
                dialog1.dismiss()
                presenter.clearSelection()
            })
        dialog.show()
    }

    /**
     * 设置加载提示对话框
     */
    private fun ensureLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        return loadingDialog
    }

    override fun requireViewContext(): Context {
        // requireContext throws if the fragment is not attached, so callers get a Context only
        // while the fragment is attached.
        return requireContext()
    }

    companion object

}
