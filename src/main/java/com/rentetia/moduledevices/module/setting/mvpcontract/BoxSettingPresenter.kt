/*
 * Answers the settings screen's questions about one box chosen at construction, such as whether
 * upgrade, delete or print-count reset apply, and runs deletion. Each check reads the box's extra
 * state, remote config or the current login. When the box is null, every check returns false and a
 * delete request does nothing. Deletion goes through the repositories, and on success it tells
 * BoxChangeNotifier.
 */
package com.rentetia.moduledevices.module.setting.mvpcontract

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import unnamed.AppRemoteConfigUtil
import unnamed.BoxChangeNotifier
import unnamed.BoxSettingContract
import unnamed.DeviceBoxRepository
import unnamed.DeviceIotRepository
import androidx.lifecycle.LifecycleOwner
import unnamed.LoginTokenUtil
import unnamed.ResultCallback2 as ResultCallback

/**
 * boxInfo never changes after construction, so the checks reflect the state the box had when the
 * screen opened.
 */
internal class BoxSettingPresenter(val rootView: BoxSettingContract.View,
                                          private val boxInfo: DeviceBoxInfoBean?) : BoxSettingContract.Presenter {
    private val requester = DeviceBoxRepository()
    private val boxRequester = DeviceIotRepository()

    override fun onDestroy(owner: LifecycleOwner) {
        requester.clear()
        boxRequester.clear()
    }

    override fun start() {
        // 不处理

    }

    override fun getBoxInfo(): DeviceBoxInfoBean? {
        return boxInfo
    }

    override fun requestDelete() {
        getBoxInfo()?.let {
            // Loading is shown only when there is a box to delete.
            rootView.showLoading()
            deleteBox(it)
        }

    }

    override fun isUpgradeCheckAvailable(): Boolean {
        var enable = false
        val extra = boxInfo?.extra
        if (extra != null) {
            // Checking is allowed when the box is online, or when it is unconnected and has a TF
            // card. Every other state shows a tip explaining why and returns false. A null extra
            // returns false with no tip.
            if (extra.state == DeviceBoxState.ONLINE ||
                (extra.state == DeviceBoxState.UNCONNECT && extra.getNormalIotInfo().hasTFCard())) {

                enable = true
            } else if (extra.state == DeviceBoxState.UNCONNECT && !extra.getNormalIotInfo().hasTFCard()) {
                rootView.showUpgradeTip(R.string.m_devices_tips_devices_tfcard)
            } else if (extra.state == DeviceBoxState.OFFLINE) {
                rootView.showUpgradeTip(R.string.m_devices_text_upgrade_offline)
            } else if (extra.state == DeviceBoxState.WORKING) {
                rootView.showUpgradeTip(R.string.m_devices_tasks_progress)
            } else {
                // Any state not named above gets this tip.
                rootView.showUpgradeTip(R.string.m_devices_tips_start_upgrade_success)
            }
        }
        return enable
    }

    override fun isUpgradeAvailable(): Boolean {
        var enable = false
        if (boxInfo != null) {
            val remoteConfig = AppRemoteConfigUtil.getRemoteConfig()
            val deviceType = boxInfo.type
            val version = boxInfo.getBoxVersion().trim()
            // Remote config decides from the device type, trimmed box version and printer model
            // whether a newer version exists. A box already in UPGRADE state is never offered it
            // again.
            val newVersion = remoteConfig.isEnableUpgrade(deviceType, version, boxInfo.extra.getCommonProperty().printerModel)
            if (newVersion && boxInfo.extra.state != DeviceBoxState.UPGRADE) {
                enable = true
            }
        }

        return enable
    }

    override fun isWorking(): Boolean {
        return (boxInfo?.extra?.state == DeviceBoxState.WORKING)
    }

    override fun isOffLine(): Boolean {
        return boxInfo?.extra?.state == DeviceBoxState.OFFLINE

    }

    override fun isDeleteAvailable(): Boolean {
        return boxInfo != null && boxInfo.hasPermission()
    }

    override fun isPrintCountResetAvailable(): Boolean {
        if (boxInfo != null && boxInfo.hasBoxOwner()) {
            val ownerUserId = boxInfo.ownerUserId
            val loginBean = LoginTokenUtil.getLoginInfo()
            // Only the box owner may reset the count. With no login info the owner id is compared
            // against null.
            return ownerUserId == loginBean?.userId

        }

        return false
    }

    private fun deleteBox(box: DeviceBoxInfoBean) {
        val observer = object : ResultCallback<Boolean>{
            override fun onSuccess(result: Boolean?) {
                // Only an explicit true counts as success; false or null is reported as a delete
                // failure.
                if(result == true) {
                    // Other screens are told the box's id so they can drop it.
                    BoxChangeNotifier.notifyBoxDeleted(box.id)
                    rootView.showToast(R.string.m_devices_tips_del_success)
                }else {
                    rootView.onDeleteFailed(R.string.m_devices_tips_del_fail)
                }
            }

            override fun onError(errCode: Int, msg: String?, throwable: Throwable?) {
                rootView.onDeleteFailed(R.string.m_devices_tips_del_fail)
            }
        }

        // Boxes that do not support permissions, or that the user has permission on, are deleted.
        // Otherwise quitBox is called instead, with the same callback.
        if(!box.isSupportPermission || box.hasPermission()){
            requester.deleteBox(boxRequester,box,observer)
        }else {
            requester.quitBox(box,observer)
        }
    }

}
