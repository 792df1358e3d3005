/*
 * Keeps a list of device firmware upgrades that are waiting for a result, stores it as JSON in
 * SharedPreferences, and matches it against fresh device data to show one success or failure
 * dialog. A single shared instance holds the in-memory list, the JSON property and the two cached
 * dialogs, so all calls work on the same state. The stored list is read into memory only once, on
 * first use, and each add or remove writes the whole list back. checkUpgradeStatus does its
 * matching and dialog work on the main thread inside the top activity's lifecycle scope.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.R as CommonResR
import com.rentetia.libdialog.R as DialogR
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.FirmwareItem
import com.rentetia.moduledevices.module.upgrade.DeviceUpgradeInfoBean
import com.rentetia.moduledevices.module.upgrade.UpdateFirTypeIndex
import com.rentetia.ui.R as UiR
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceUpgradeManager {
    companion object {
        /**
         * Built on first access under a lock, so every caller gets the same manager and the same
         * pending list.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { newInstance() }

        private fun newInstance():DeviceUpgradeManager {
            return DeviceUpgradeManager()
        }

        val instance: DeviceUpgradeManager @JvmName("instance") get() = instanceLazy.value

        fun getInstance():DeviceUpgradeManager {
            return instanceLazy.value
        }


        /**
         * Both dialog buttons only dismiss; the pending entry has already been removed before the
         * dialog is shown.
         */
        @JvmStatic
        fun onSuccessDialogClick(di: DialogInterface,i:Int) {
            di.dismiss()
        }

        @JvmStatic
        fun onFailDialogClick(di: DialogInterface,i:Int) {
            di.dismiss()
        }
    }

    /**
     * Subclassing TypeToken keeps the generic element type, so Gson can rebuild a list of
     * DeviceUpgradeInfoBean rather than generic maps.
     */
    class UpgradeListType:TypeToken<ArrayList<DeviceUpgradeInfoBean>>()

    private val gson = Gson()


    private var failDialog:CopyrightDialog? = null

    private var successDialog:CopyrightDialog? = null

    /**
     * Stays false until the stored list has been merged into pendingUpgrades; loadPendingListOnce
     * reads and sets it.
     */
    private var initialized = false

    // 待确认的升级记录保存在 SharedPreferences 中
    private val prefs = SharePreferenceUtils(BaseApplication.appContext!!,"app_device_update","")
    /**
     * Delegated to prefs, so each read or write of this property goes to the app_device_update
     * preference store.
     */
    private var localDataBean:String by prefs

    private val pendingUpgrades = ArrayList<DeviceUpgradeInfoBean>()

    /**
     * Returns null when there is no top activity or it is not an AppCompatActivity, since
     * lifecycleScope and the dialogs need one.
     */
    fun getTopActivity(): AppCompatActivity? {
        return Utils.getTopActivity()?.let {
            if (it is AppCompatActivity) it else null
        }
    }

    fun addPendingUpgrade(item: DeviceUpgradeInfoBean) {
        loadPendingListOnce()
        // indexOf matches by the bean's equals, so an equal entry is replaced and moved to the end
        // rather than added twice.
        val findItem = pendingUpgrades.indexOf(item)
        if (findItem > -1) {
            pendingUpgrades.removeAt(findItem)
        }
        pendingUpgrades.add(item)
        localDataBean = gson.toJson(pendingUpgrades)
    }

    /** loadPendingList appends to the in-memory list, so it must run only once. */
    private fun loadPendingListOnce() {
        if (!initialized) {
            loadPendingList()
            initialized = true
        }
    }

    /** Drops [item] from the pending list and stores the list. */
    private fun removePending(item: DeviceUpgradeInfoBean) {
        pendingUpgrades.remove(item)
        localDataBean = gson.toJson(pendingUpgrades)
    }

    /**
     * Appends to whatever is already in memory, so calling it more than once adds the stored
     * entries again; fromJson may yield null, which adds nothing.
     */
    fun loadPendingList() {
        val upgradeData = gson.fromJson<ArrayList<DeviceUpgradeInfoBean>>(localDataBean,UpgradeListType().type)
        upgradeData?.let {
            pendingUpgrades.addAll(it)
        }
    }

    /**
     * Prints any uncaught exception from the launched coroutine instead of passing it on to the
     * default handler.
     */
    class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    fun checkUpgradeStatus(deviceDataList:List<DeviceBoxInfoBean>) {
        // Before the first load the list is empty even when stored entries exist, so the check
        // also runs when nothing has been loaded yet.
        if (!initialized || pendingUpgrades.isNotEmpty()) {
            val topActivity = getTopActivity()
            topActivity?.let { activity->
                val coroutineErrorHandler = CoroutineErrorHandler(CoroutineExceptionHandler)
                // The coroutine is tied to the activity's lifecycle and is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch(coroutineErrorHandler + Dispatchers.IO) {
                    // Dialogs and the pending list are handled on the main thread, including the
                    // one-time load below.
                    withContext(Dispatchers.Main) {
                        loadPendingListOnce()
                        deviceDataList.forEach listTag@{ deviceItem ->
                            val fristData = pendingUpgrades.firstOrNull { it.id == deviceItem.deviceName }
                            // The time limit depends on the box type. An LCD box gets 300*60*1000
                            // = 18,000,000 ms (5 hours), and other boxes get 1,800,000 ms (30
                            // minutes). An entry older than twice that, 10 hours or 1 hour, is
                            // dropped without a dialog.
                            fristData?.let { it ->
                                val totalUpgradeTime = if(deviceItem.type == DeviceBoxType.LCD_BOX.v) 300*60*1000 else 30*60*1000
                                // 超过 2 倍，清除缓存
                                if (System.currentTimeMillis() - it.addTime > 2*totalUpgradeTime) {
                                    removePending(it)
                                    // Skips only this device and goes on with the rest of the
                                    // list.
                                    return@listTag
                                }
                                if (activity.isFinishing || activity.isDestroyed) {
                                    // Ends the whole pass, so later devices are not checked
                                    // against a dying activity; their entries stay pending.
                                    return@withContext
                                }
                                // An upgradeStatus of 4 or 0 leads to the success path, and 3
                                // leads to the failure path. Any other status with no timeout
                                // leaves the entry pending for a later check.
                                if (deviceItem.extra.getCommonProperty().upgradeStatus == 4 || deviceItem.extra.getCommonProperty().upgradeStatus==0) {
                                    removePending(it)
                                    // 升级完成弹窗
                                    showUpgradeSuccessDialog(activity,it)
                                } else {
                                    // 设备处于升级状态超过升级时长，视为升级成功
                                    if ( deviceItem.extra.state == DeviceBoxState.UPGRADE && System.currentTimeMillis() - it.addTime > totalUpgradeTime) {
                                        // Removed before the dialog is shown, so the next status
                                        // check cannot report the same upgrade again.
                                        removePending(it)
                                        // 升级完成弹窗
                                        showUpgradeSuccessDialog(activity,it)
                                    } else if (deviceItem.extra.getCommonProperty().upgradeStatus == 3) {
                                        removePending(it)
                                        // 升级失败，弹框提示
                                        showUpgradeFailDialog(activity,it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog keeps the activity it was first built with. The message is set on each call, but
     * the dialog is shown only if it is not already showing, the fail dialog is not up, and the
     * activity is resumed.
     */
    fun showUpgradeSuccessDialog(activity:AppCompatActivity, infoBean:DeviceUpgradeInfoBean) {
        // The dialog is built with the calling activity and reused until that activity is
        // destroyed. Only its message changes.
        if (successDialog != null) {

        } else {
            successDialog = CopyrightDialog(
                activity,
                activity.resources.getString(R.string.m_devices_upgrade_success_des),
                activity.resources.getString(R.string.m_devices_upgrade_success),
                UiR.mipmap.ic_success_dialog ,
                null, null,
                activity.resources.getString(CommonResR.string.text_next_ok),
                DialogInterface.OnClickListener { dialog, which ->
                    onSuccessDialogClick(dialog,which)
                },
                DialogR.layout.libdialog_dialog_icon_tip_message
            )
            successDialog?.apply {
                this.setButtonBackground(CommonResR.drawable.bg_selector_btn_gradient_radius_19)
                this.setCancelable(false)
                this.setCanceledOnTouchOutside(false)
            }
            // Captured so the observer clears the field only if it still holds this dialog and not
            // one built later for another activity.
            val dialog = successDialog
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && successDialog === dialog) {
                    successDialog = null
                }
            })
        }
        // 根据语言切换id、name顺序
        val finalText = if (LanguageHelper.isChineseLanguage()) {
            // The same format string gets its arguments in a different order. Chinese text uses
            // name, id and type, and other languages use type, name and id, with double spaces
            // collapsed to one, for example when the type text is empty.
            activity.resources.getString(R.string.m_devices_upgrade_success_des).format(
                infoBean.name, infoBean.id, getUpgradeTypeText(activity,infoBean.firmwareItem))
        } else {
            activity.resources.getString(R.string.m_devices_upgrade_success_des).format(
                getUpgradeTypeText(activity,infoBean.firmwareItem), infoBean.name, infoBean.id).replace("  ", " ")
        }
        successDialog?.setMessage(finalText)

        // Only one upgrade dialog is on screen at a time, so a second result while another is
        // showing updates the message but is not shown.
        if (successDialog?.isShowing == false) {
            if (failDialog?.isShowing == true) {
                return
            }
            if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                successDialog?.show()
            }
        }
    }

    /**
     * Mirrors showUpgradeSuccessDialog with the failure texts and icon, and a separate cached
     * dialog.
     */
    fun showUpgradeFailDialog(activity:AppCompatActivity, infoBean: DeviceUpgradeInfoBean) {
        if (failDialog != null) {

        } else {
            failDialog = CopyrightDialog(
                activity,
                activity.resources.getString(R.string.m_devices_upgrade_fail_des),
                activity.resources.getString(R.string.m_devices_upgrade_fail),
                R.mipmap.m_devices_update_fail ,
                null, null,
                activity.resources.getString(CommonResR.string.text_next_ok),
                DialogInterface.OnClickListener { dialog, which ->
                    onFailDialogClick(dialog,which)
                },
                DialogR.layout.libdialog_dialog_icon_tip_message
            )
            failDialog?.apply {
                this.setButtonBackground(CommonResR.drawable.bg_selector_btn_gradient_radius_19)
                this.setCancelable(false)
                this.setCanceledOnTouchOutside(false)
            }
            val dialog = failDialog
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && failDialog === dialog) {
                    failDialog = null
                }
            })
        }
        // Argument order follows the same language rule as the success message.
        val tmpString = if (LanguageHelper.isChineseLanguage()) {
            activity.resources.getString(R.string.m_devices_upgrade_fail_des).format(
                 infoBean.name, infoBean.id, getUpgradeTypeText(activity,infoBean.firmwareItem))
        } else {
            activity.resources.getString(R.string.m_devices_upgrade_fail_des).format(
                getUpgradeTypeText(activity,infoBean.firmwareItem), infoBean.name, infoBean.id).replace("  ", " ")
        }
        failDialog?.setMessage(tmpString)
        // Exceptions thrown while showing are caught and dropped. The return inside the inline
        // lambda leaves the whole method.
        kotlin.runCatching {
            if (failDialog?.isShowing == false) {
                if (successDialog?.isShowing == true) {
                    return
                }
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    failDialog?.show()
                }
            }
        }
    }

    /**
     * Chooses the upgrade type label by the firmware download URL's suffix, checked in this order:
     * WiFi, print, screen, IPC. No match gives an empty label.
     */
    fun getUpgradeTypeText(context: Context,fri: FirmwareItem?):String {
        // A missing firmware item, info or URL becomes an empty string before the suffix checks.
        val downloadUrl: String? = fri?.info?.downloadUrl ?: ""
        return if (downloadUrl?.endsWith(UpdateFirTypeIndex.TYPE_WIFI.value) == true) {
            FormatUtils.getStringRes(context, R.string.m_devices_upgrade_type_1)
        } else if (downloadUrl?.endsWith(UpdateFirTypeIndex.TYPE_PRINT.value) == true) {
            FormatUtils.getStringRes(context, R.string.m_devices_upgrade_type_2)
        } else if (downloadUrl?.endsWith(UpdateFirTypeIndex.TYPE_SCREEN.value) == true) {
            FormatUtils.getStringRes(context, R.string.m_devices_upgrade_type_3)
        } else if (downloadUrl?.endsWith(UpdateFirTypeIndex.TYPE_IPC.value) == true) {
            FormatUtils.getStringRes(context, R.string.m_devices_upgrade_type_4)
        } else {
            ""
        }
    }
}
