package unnamed

import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.module.setting.model.DeviceConfigType
import com.rentetia.moduledevices.module.setting.model.DevicePermissionType

/**
 * The settings menu of one device box: which rows the user may see, from the user's permission on
 * the box and the box's state. DeviceBoxPresenterFactory picks the subclass for the kind of box.
 */
abstract class BoxMenuBase {
    var boxInfo: DeviceBoxInfoBean? = null
        private set
    private var group: Boolean? = null

    fun bind(info: DeviceBoxInfoBean?, group: Boolean?) {
        boxInfo = info
        this.group = group
    }

    /** The owner is the logged-in user; otherwise the shared auths decide. */
    val permissionType: DevicePermissionType
        get() {
            val info = boxInfo ?: return DevicePermissionType.NO_PER
            val userId = LoginConstant.getLoginTokenInfo()?.userId
            return when {
                info.hasBoxOwner() && info.ownerUserId == userId -> DevicePermissionType.OWNER
                info.hasWritePrintPermission() -> DevicePermissionType.CONTROL
                info.hasPermission() -> DevicePermissionType.VIEW
                else -> DevicePermissionType.NO_PER
            }
        }

    val configType: DeviceConfigType
        get() {
            val info = boxInfo ?: return DeviceConfigType.OFFLINE
            if (!info.isActive()) return DeviceConfigType.NOT_ACTIVE
            return when (info.extra.state) {
                DeviceBoxState.UPGRADE -> DeviceConfigType.UPGRADE
                DeviceBoxState.WORKING -> DeviceConfigType.PRINTING
                // a box that is up but reaches no printer or card (UNCONNECT) is online itself, as the list shows it
                DeviceBoxState.ONLINE, DeviceBoxState.UNCONNECT, DeviceBoxState.TF_FORMAT -> DeviceConfigType.ONLINE
                else -> DeviceConfigType.OFFLINE
            }
        }

    /** The group row is offered when the caller asks for groups and the user owns the box. */
    val canAssignGroups: Boolean get() = group == true && permissionType == DevicePermissionType.OWNER
    /** The group row's title: the box's group, or (a string resource) moving it into one while it has none. */
    val groupTitle: Any get() = boxInfo?.groupName?.takeIf { it.isNotBlank() } ?: com.rentetia.moduledevices.R.string.m_devices_move_printer
    val canEditPermission: Boolean get() = permissionType == DevicePermissionType.OWNER

    /** Control needs CONTROL permission or higher and a box online or printing. */
    open fun canControl(): Boolean = permissionType.v >= DevicePermissionType.CONTROL.v &&
            (configType == DeviceConfigType.ONLINE || configType == DeviceConfigType.PRINTING)

    /** Updating the box needs OWNER permission and an online box. */
    open fun canUpdate(): Boolean = permissionType.v >= DevicePermissionType.OWNER.v && configType == DeviceConfigType.ONLINE

    abstract fun buildItems(): ArrayList<DSItemInfo>

    fun isVideoReady(): Boolean = buildItems().any { it.type == BoxDataType.TYPE_VIDEO || it.type == BoxDataType.TYPE_VIDEO_LCD_DELAY }

    fun hasStorage(): Boolean = buildItems().any { it.type == BoxDataType.TYPE_STORAGE_MANAGER }

    /** Fetches the box's AI detection info; no bound box or an empty answer is an error. */
    fun checkAi(api: DeviceBoxRepository, onSuccess: (BoxAiInfoBean) -> Unit, onError: (Int, String?) -> Unit) {
        val box = boxInfo ?: return onError(0, null)
        api.getBoxAiInfo(box.deviceName, object : ResultCallback2<BoxAiInfoBean> {
            override fun onSuccess(t: BoxAiInfoBean?) {
                if (t != null) onSuccess.invoke(t) else onError.invoke(0, null)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) = onError.invoke(code, msg)
        })
    }

    /** Removes the bound box from the user's devices. */
    fun deleteDevice(api: DeviceBoxRepository, onSuccess: () -> Unit, onError: (Int, String?) -> Unit) {
        val box = boxInfo ?: return onError(0, null)
        api.deleteBox(box, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) = onSuccess.invoke()

            override fun onError(code: Int, msg: String?, e: Throwable?) = onError.invoke(code, msg)
        })
    }
}
