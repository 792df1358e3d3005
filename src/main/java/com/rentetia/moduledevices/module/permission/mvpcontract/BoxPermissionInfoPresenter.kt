/*
 * Shows the owners of one box and lets the user refresh them, edit their permissions and fetch a
 * share code. If the passed DeviceBoxInfoBean already has an id and an owner, start uses it
 * directly. Otherwise it first fetches the box by id. Either way it sets selectedBox and then
 * loads the owners, because the owner and share-code loads do nothing while selectedBox is null.
 * The view reads the owners list and userLimit through getters after each change notification.
 */
package com.rentetia.moduledevices.module.permission.mvpcontract

import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxOwnerAllInfoBean
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean
import com.rentetia.moduledevices.model.bean.BoxShareCodeBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import unnamed.BoxPermissionInfoContract
import unnamed.DeviceBoxRepository
import unnamed.IotDevicesRepository2
import androidx.lifecycle.LifecycleOwner
import unnamed.ResultCallback2 as ResultCallback

class BoxPermissionInfoPresenter(private val view : BoxPermissionInfoContract.View, private val boxInfo : DeviceBoxInfoBean): BoxPermissionInfoContract.Presenter {

    /**
     * Stays null until a box is known. getBoxId returns an empty string until then.
     */
    private var selectedBox : DeviceBoxInfoBean? = null

    private val owners = mutableListOf<BoxOwnerInfoBean>()
    private val boxService : DeviceBoxRepository = DeviceBoxRepository()
    private val ownerService = IotDevicesRepository2()

    /**
     * Starts at 3 and is replaced by the server's userLimit on each successful owner load.
     */
    private var userLimit = 3

    override fun start() {
        if (boxInfo.id.isNotEmpty() && boxInfo.hasBoxOwner()) {
            this.selectedBox = boxInfo
            view.updateBoxInfo(selectedBox!!)
            refresh()
        }else {
            loadBoxInfo(boxInfo.id)
        }
    }

    override fun refresh() {
        loadBoxOwners()
    }

    override fun loadMore() {
    }

    /**
     * Returns the presenter's own mutable list, so the view sees later edits once it is notified.
     */
    override fun getDataList(): List<BoxOwnerInfoBean> {
        return owners
    }

    override fun getUserLimitCount(): Int {
        return userLimit
    }

    /**
     * Stops outstanding work in both repositories when the lifecycle owner is destroyed.
     */
    override fun onDestroy(owner : LifecycleOwner) {
        ownerService.clearDisposables()
        boxService.cancel()
    }

    override fun getBoxId(): String {
        return selectedBox?.id ?: ""
    }

    /**
     * An owner with null or empty auths is removed through the list's remove, which matches by
     * equals. Otherwise the auths are copied to the first entry with the same userId. Two null
     * userIds also count as equal here.
     */
    override fun updateOwnerAuths(otherOwner: BoxOwnerInfoBean) {
        if(otherOwner.auths.isNullOrEmpty()){//没有权限了
            owners.remove(otherOwner)
            view.notifyDataChanged()
        }else{
            for (item in owners) {
                if (item.userInfo?.userId == otherOwner.userInfo?.userId) {
                    item.auths = otherOwner.auths
                    break
                }
            }
            view.notifyDataChanged()
        }
    }

    override fun loadShareCode() {
        if (selectedBox == null) return

        view.showLoading()
        boxService.getBoxShareCode(selectedBox!!.id, object : ResultCallback<BoxShareCodeBean?> {
            override fun onSuccess(data : BoxShareCodeBean?) {
                // A null response is routed to onError with code 0 and an empty message, so the
                // loading indicator is still hidden.
                data ?: return onError(0, "", null)

                view.hideLoading()
                // Builds the share link around the returned shareCode.
                view.showShareCode("https://share.app.example/scan-code?type=26&code=${data.shareCode}")
            }

            override fun onError(code: Int, message: String?, error: Throwable?) {
                view.hideLoading()
                view.showToast(RetrofitThrowable.resolveErrorMessage(code, message ?: ""))
            }
        })
    }

    private fun loadBoxOwners() {
        if (selectedBox == null) return

        view.showLoading()
        boxService.loadBoxOwnerInfo(selectedBox!!.id, object : ResultCallback<BoxOwnerAllInfoBean> {
            override fun onSuccess(data : BoxOwnerAllInfoBean?) {
                // A null response is handled like the share-code case: it goes to onError with
                // code 0.
                data ?: return onError(0, "", null)

                view.hideLoading()
                // Rebuilds the list from scratch with the administrator first and the regular
                // users after. For example, an admin plus two users gives 3 entries, so
                // notifyLoadComplete receives 0 and 3.
                owners.apply {
                    clear()
                    // 第一个固定为管理员
                    add(BoxOwnerInfoBean(data.ownerUserInfo))
                    userLimit = data.userLimit
                    // 添加普通用户
                    val userList = data.list
                    if (!userList.isNullOrEmpty()) {
                        addAll(userList)
                    }
                }
                view.notifyLoadComplete(0,owners.size,true,false)
            }

            override fun onError(code: Int, message: String?, error: Throwable?) {
                view.hideLoading()
                // An empty or null message falls back to the load_data_failed_text string. This
                // needs a non-null view context, because the !! throws otherwise.
                view.showLoadFailed(code, if (message.isNullOrEmpty()) {
                    view.getViewContext()!!.getString(R.string.load_data_failed_text)
                } else message, first = true)
            }
        })
    }

    private fun loadBoxInfo(id: String) {
        view.showLoading()
        boxService.getBoxInfo(ownerService, id,true, object : ResultCallback<List<DeviceBoxInfoBean?>?> {
            override fun onSuccess(data : List<DeviceBoxInfoBean?>?) {
                if (!data.isNullOrEmpty()) {
                    // Uses only the first entry and expects it to be non-null; the !! throws
                    // otherwise.
                    selectedBox = data[0]!!
                    view.updateBoxInfo(selectedBox!!)
                    // refresh runs only after selectedBox is set, because loadBoxOwners returns
                    // immediately while it is null. The owner load then shows and hides the
                    // loading indicator itself.
                    refresh()
                } else {
                    // An empty or null list is reported as error code 0 with an empty message,
                    // which shows the default failure text.
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, message: String?, error: Throwable?) {
                view.hideLoading()
                view.showToast(if (message.isNullOrEmpty()) {
                    view.getViewContext()!!.getString(R.string.load_data_failed_text)
                } else message)
            }
        })
    }


}
