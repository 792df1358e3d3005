/*
 * Backs a screen for changing one shared user's permissions on a box. It supplies two toggle rows,
 * edits the permission list held in the passed-in owner bean, and either sends that list to the
 * repository or removes the user from the box. The bean's auths list is the shared state:
 * getItemPositions changes it in place, and notifyDataChanged later uploads it, so toggles must
 * happen before the save. Both network calls show loading, hide it in each callback, and then
 * either finish with the bean or show an error message.
 */
package com.rentetia.moduledevices.module.editpm.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission
import unnamed.BoxEditPermissionView
import unnamed.CommonItemView
import unnamed.DeviceBoxRepository
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

/**
 *@description :modification of functional role
 */
class BoxEditPermissionPresenter(private val rootView: BoxEditPermissionView, private val mBoxOwnerInfoBean: BoxOwnerInfoBean, private val boxId:String) :
    CommonItemView {
    /**
     * Built once on the first getItems call and then reused; the ids 1 and 2 given to its rows are
     * what getItemPositions switches on.
     */
    private val items = ArrayList<CommonItemBean>()
    private val permissionModel = DeviceBoxRepository()

    /**
     * Cancels the repository owned by this presenter when the lifecycle owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        permissionModel.cancel()
    }

    override fun getItems(): List<CommonItemBean> {
        // Filled only while empty, so repeated calls return the same two rows; their labels are
        // read from the view's context on that first call.
        if (items.isEmpty()) {
            items.add(
                CommonItemBean(
                    1,
                    R.mipmap.m_devices_ic_permission_camera_90x90,
                    rootView.requireViewContext().getString(R.string.m_devices_text_camera)
                )
            )
            items.add(
                CommonItemBean(
                    2,
                    R.mipmap.m_devices_ic_permission_printer_90x90,
                    rootView.requireViewContext().getString(R.string.m_devices_text_printer)
                )
            )
        }
        return items
    }

    override fun start() {
        rootView.showOwnerInfo(mBoxOwnerInfoBean)
    }

    override fun getItemPositions(p: CommonItemBean, isChecked: Boolean): List<Int> {
        // Creating the list on the bean itself lets the toggles below edit it directly, so the
        // same list is what notifyDataChanged later sends.
        if (mBoxOwnerInfoBean.auths == null) {
            mBoxOwnerInfoBean.auths = ArrayList<Int>()
        }
        val authList = mBoxOwnerInfoBean.auths as ArrayList<Int>
        // Each toggle flips the write value and always leaves the read value present. With auths
        // empty, a checked camera toggle gives [WRITE_CAMERA, READ_CAMERA], and a second checked
        // toggle gives [READ_CAMERA]. The camera branch changes nothing unless isChecked is true.
        if (p.id == 1) {
            //camera
            if (isChecked) {
                if (authList.contains(DeviceBoxPermission.WRITE_CAMERA.v)) {
                    authList.remove(DeviceBoxPermission.WRITE_CAMERA.v)
                    if (!authList.contains(DeviceBoxPermission.READ_CAMERA.v)) {
                        authList.add(DeviceBoxPermission.READ_CAMERA.v)
                    }
                } else {
                    authList.add(DeviceBoxPermission.WRITE_CAMERA.v)
                    if (!authList.contains(DeviceBoxPermission.READ_CAMERA.v)) {
                        authList.add(DeviceBoxPermission.READ_CAMERA.v)
                    }
                }
            }
        } else if (p.id == 2) {
            //print
            if (authList.contains(DeviceBoxPermission.WRITE_PRINT.v)) {
                authList.remove(DeviceBoxPermission.WRITE_PRINT.v)
                if (!authList.contains(DeviceBoxPermission.READ_PRINT.v)) {
                    authList.add(DeviceBoxPermission.READ_PRINT.v)
                }
            } else {
                authList.add(DeviceBoxPermission.WRITE_PRINT.v)
                if (!authList.contains(DeviceBoxPermission.READ_PRINT.v)) {
                    authList.add(DeviceBoxPermission.READ_PRINT.v)
                }
            }
        }
        // Returns the bean's own list, not a copy, so the caller sees every later change made by
        // further toggles.
        return authList

    }

    /**
     * Removes the user from the box's sharing, and on success finishes with the bean as it is.
     * When the bean has no userInfo, nothing happens, not even the loading indicator.
     */
    override fun clearSelection() {
        mBoxOwnerInfoBean.userInfo?.let {user->
            val userId = user.userId
            rootView.showLoading()
            permissionModel.removeShareUser(boxId, userId.toString(),
                object : ResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        rootView.hideLoading()
                        rootView.finishWithOwnerInfo(mBoxOwnerInfoBean)
                    }

                    override fun onFailure(
                        code: Int,
                        message: String?,
                        throwable: Throwable?
                    ) {
                        rootView.hideLoading()
                        // Falls back to the generic failure text when the server message is null
                        // or empty.
                        rootView.showMessage(
                            if (message.isNullOrEmpty()) {
                                rootView.requireViewContext().getString(R.string.text_fail)
                            } else {
                                message
                            }
                        )
                    }
                })
        }
    }

    /**
     * Uploads the current auths, or an empty list if no toggle ever created one. Nothing is sent
     * when userInfo is null.
     */
    override fun notifyDataChanged() {
        mBoxOwnerInfoBean.userInfo?.let {user->
            val userId = user.userId
            val authList = mBoxOwnerInfoBean.auths ?: ArrayList<Int>()
            rootView.showLoading()
            permissionModel.updateShareUser(boxId,
                userId.toString(),
                authList, object : ResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        rootView.hideLoading()
                        rootView.finishWithOwnerInfoAfterSync(mBoxOwnerInfoBean)
                    }

                    override fun onFailure(
                        code: Int,
                        message: String?,
                        throwable: Throwable?
                    ) {
                        rootView.hideLoading()
                        rootView.showMessage(
                            if (message.isNullOrEmpty()) {
                                rootView.requireViewContext().getString(R.string.text_fail)
                            } else {
                                message
                            }
                        )
                    }
                })
        }
    }

}
