/*
 * Drives the print box upgrade screen by comparing the box's reported version with the latest
 * version from remote config, then telling the view whether an upgrade is offered. On request, it
 * shows the upgrade dialog, re-fetches box details, or sends the upgrade command and turns the
 * returned box state into a message. upgradeAvailable and latestVersion are written by updateView
 * and read by upgrade and checkUpgradeStatus, so start must run first for them to hold config
 * values. onDestroy clears the disposables of both repositories.
 */
package com.rentetia.moduledevices.module.upgrade.mvpcontract

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import unnamed.BoxUpgradeContract
import unnamed.IotDevicesRepository2 as BoxUpgradeModel
import unnamed.DeviceBoxRepository as DeviceBoxModel
import unnamed.FixedUrls as RemoteConfigManager
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

/**
 * 打印盒升级控制器
 */
class BoxUpgradePresenter(rootView: BoxUpgradeContract.View, boxInfo: DeviceBoxInfoBean?) : BoxUpgradeContract.Presenter {
    val view: BoxUpgradeContract.View = rootView
    val boxInfo: DeviceBoxInfoBean? = boxInfo
    private val deviceModel = DeviceBoxModel()
    private val upgradeModel = BoxUpgradeModel()
    /**
     * Set to true by updateView when the config entry says the current version can be upgraded;
     * upgrade reads it to choose between the dialog and a re-check.
     */
    private var upgradeAvailable = false
    /**
     * Latest version from a valid config entry; it stays empty until updateView finds one and is
     * sent with the upgrade request.
     */
    private var latestVersion: String = ""

    override fun start() {
        updateView(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        deviceModel.clearDisposables()
        upgradeModel.clearDisposables()
    }

    /**
     * 向外提供设备箱信息
     */
    override fun provideBoxInfo(): DeviceBoxInfoBean? {
        return this.boxInfo
    }

    /**
     * 刷新视图
     */
    private fun updateView(exec: Boolean) {
        // A missing box or version becomes an empty string, and surrounding whitespace is trimmed
        // before the config comparison.
        var version = this.boxInfo?.let { it.getBoxVersion()?.trim() } ?: ""
        val epsondPrinter = boxInfo?.extra?.getCommonProperty()?.printerModel ?: ""
        val commonConfig = RemoteConfigManager.getConfig()
        // Config is looked up by box type (0 when there is no box) and printer model (empty when
        // absent).
        val deviceConfig = commonConfig.getBoxVersionInfo(boxInfo?.type ?: 0, epsondPrinter)
        if (null != deviceConfig && deviceConfig.isValidate()) {
            latestVersion = deviceConfig.version
            // 是否可以升级
            if (deviceConfig.isUpgrade(version)) {
                upgradeAvailable = true
            }
        }
        // exec is true only after a successful refresh in loadBoxExtra, and false from start and
        // from the error path.
        this.view.showVersionInfo(version, latestVersion, upgradeAvailable, exec)
    }

    /**
     * 是否有新版本
     */
    private fun isUpgradeAvailable(): Boolean {
        return upgradeAvailable
    }

    override fun upgrade() {
        // Without a box there is nothing to upgrade or re-check, so the call does nothing.
        if (null == boxInfo) return
        if (isUpgradeAvailable()) {
            view.showUpgradeDialog(latestVersion)
        } else {
            // 重新检查盒子的状态
            loadBoxExtra(boxInfo)
        }
    }

    /**
     * 获取盒子额外信息并刷新版本显示
     */
    private fun loadBoxExtra(boxInfo: DeviceBoxInfoBean) {
        view.showLoading()
        // The true flag and upgradeModel are passed through to the repository as they stand; the
        // callback refreshes the view either way.
        deviceModel.fetchDeviceBoxExtra(upgradeModel, boxInfo, true, object : ResultCallback<DeviceBoxExtraBean> {
            override fun onSuccess(data: DeviceBoxExtraBean?) {
                if (null != data) {
                    // Only a non-empty version overwrites the local one, so an empty reply keeps
                    // the previous version for the next comparison.
                    if (data.getBoxVersion(boxInfo.type).isNotEmpty()) {
                        boxInfo.updateLocalBoxVersion(data.getBoxVersion(boxInfo.type))
                    }
                }
                view.hideLoading()
                // Re-runs the config comparison with the possibly updated version, so a newer box
                // report can turn on upgradeAvailable.
                updateView(true)
            }

            override fun onError(code: Int, msg: String?, error: Throwable?) {
                view.hideLoading()
                // A null or empty message falls back to the generic connection error string.
                view.showMessage(if (msg.isNullOrEmpty()) R.string.error_text_connect else msg)
                updateView(false)
            }
        })
    }

    /**
     * 请求升级盒子并处理结果
     */
    override fun checkUpgradeStatus() {
        if (null == this.boxInfo) return
        view.showLoading()
        val commonConfig = RemoteConfigManager.getConfig()
        val deviceConfig = commonConfig.getBoxVersionInfo(boxInfo.type, boxInfo.extra.getCommonProperty().printerModel)
        // The URL from the same config lookup as updateView is sent, or an empty string when no
        // entry exists.
        upgradeModel.droneUpdate(boxInfo,
                latestVersion, deviceConfig?.url ?: "",
                object : ResultCallback<DeviceBoxExtraBean> {
                    override fun onSuccess(data: DeviceBoxExtraBean?) {
                        if (null != data) {
                            view.hideLoading()
                            boxInfo.extra = data
                            // The branch order matters: UNCONNECT without a TF card is caught here
                            // first, so only UNCONNECT with a card reaches the upgrade error code
                            // handling below.
                            if (data.state == DeviceBoxState.UPGRADE) {
                                view.showMessage(R.string.m_devices_tips_start_upgrade_success)
                                view.onUpgradeStarted()
                            }
                            else if (data.state == DeviceBoxState.UNCONNECT && !data.hasTFCard(boxInfo.type)) {
                                // 提醒有没有插内存卡
                                view.showMessage(R.string.m_devices_tips_devices_tfcard)
                            }
                            else if (data.state == DeviceBoxState.WORKING) {
                                // 提醒盒子有任务在执行
                                view.showMessage(R.string.m_devices_tasks_progress)
                            }
                            else if (data.state == DeviceBoxState.OFFLINE) {
                                // 提醒离线
                                view.showMessage(R.string.m_devices_text_upgrade_offline)
                            }
                            else if (data.state == DeviceBoxState.ONLINE || data.state == DeviceBoxState.UNCONNECT) {
                                // Codes 11 to 14 are resolved by name at runtime, for example 12
                                // gives m_devices_tips_print_error_12; if no such string exists,
                                // getIdentifier returns 0 and no message is shown.
                                when (data.upgradeErr) {
                                    11, 12, 13, 14 -> {
                                        val printUpgradeError = data.upgradeErr
                                        val minfo = "m_devices_tips_print_error_$printUpgradeError"
                                        val infoId = view.viewContext()!!.resources.getIdentifier(minfo, "string", view.viewContext()!!.packageName)
                                        if (infoId != 0) {
                                            view.showMessage(infoId)
                                        }
                                    }
                                    else -> {
                                        // Any other code counts as an upgrade start, so the local
                                        // state is marked UPGRADE to match what the view is told.
                                        boxInfo.extra.state = DeviceBoxState.UPGRADE
                                        view.showMessage(R.string.m_devices_tips_start_upgrade_success)
                                        view.onUpgradeStarted()
                                    }
                                }
                            }
                        }
                        else {
                            // A null reply is handled like a failure, which hides loading and
                            // shows the fail message.
                            onError(0, "", null)
                        }
                    }

                    override fun onError(code: Int, msg: String?, error: Throwable?) {
                        view.hideLoading()
                        view.showMessage(R.string.m_devices_tips_start_upgrade_fail)
                    }
                })
    }
}
