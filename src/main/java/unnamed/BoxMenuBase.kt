package unnamed

import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.module.setting.model.DeviceConfigType
import com.rentetia.moduledevices.module.setting.model.DevicePermissionType

/**
 * The settings menu of one device: the rows it offers follow from the bound box, the user's
 * permission on it and its connection state. DeviceBoxPresenterFactory picks the subclass.
 */
abstract class BoxMenuBase {

    var boxInfo: DeviceBoxInfoBean? = null
        private set

    /** Whether the group row is offered; null counts as no. */
    var canAssignGroups: Boolean? = null
        private set

    /** OWNER for the box's owner, CONTROL with print write rights, VIEW with any other right. */
    val permissionType: DevicePermissionType
        get() {
            val info = boxInfo ?: return DevicePermissionType.NO_PER
            return when {
                info.hasBoxOwner() && info.ownerUserId == LoginConstant.getLoginTokenInfo()?.userId -> DevicePermissionType.OWNER
                info.auths?.contains(DeviceBoxPermission.WRITE_PRINT.v) == true -> DevicePermissionType.CONTROL
                info.hasPermission() -> DevicePermissionType.VIEW
                else -> DevicePermissionType.NO_PER
            }
        }

    val configType: DeviceConfigType
        get() {
            val info = boxInfo ?: return DeviceConfigType.OFFLINE
            if (!info.isActive()) return DeviceConfigType.NOT_ACTIVE
            return when (info.extra.state) {
                DeviceBoxState.WORKING -> DeviceConfigType.PRINTING
                DeviceBoxState.UPGRADE -> DeviceConfigType.UPGRADE
                DeviceBoxState.ONLINE, DeviceBoxState.TF_FORMAT -> DeviceConfigType.ONLINE
                else -> DeviceConfigType.OFFLINE
            }
        }

    /** A grouped box offers to leave its group, any other to move into one. */
    val groupTitle: Any
        get() = if (boxInfo?.groupId.isNullOrBlank()) R.string.m_devices_move_printer else R.string.m_devices_create_remove_device

    /** Only the owner shares the box and edits the others' permissions. */
    val canEditPermission: Boolean
        get() = permissionType == DevicePermissionType.OWNER

    /** Control rows (local files, playback, storage) need control rights and a working box. */
    open fun canControl(): Boolean = permissionType.v >= DevicePermissionType.CONTROL.v &&
            (configType == DeviceConfigType.ONLINE || configType == DeviceConfigType.PRINTING)

    /** Updating needs the owner and an idle online box. */
    open fun isOwnerOnline(): Boolean =
        permissionType.v >= DevicePermissionType.OWNER.v && configType == DeviceConfigType.ONLINE

    abstract fun buildItems(): ArrayList<DSItemInfo>

    /** Rebinding without a group flag keeps the one bound before. */
    fun bind(info: DeviceBoxInfoBean?, group: Boolean? = canAssignGroups) {
        boxInfo = info
        canAssignGroups = group
    }

    open fun updateBoxInfo(repository: DeviceBoxRepository, suc: () -> Unit, fail: (Int, String?) -> Unit) {
        boxInfo?.let {
            repository.updateDeviceBoxInfo(it, DeviceBoxCallback(suc, fail))
        } ?: fail.invoke(0, null)
    }

    fun checkAi(api: DeviceBoxRepository, onSuccess: (BoxAiInfoBean) -> Unit, onError: (Int, String?) -> Unit) {
        val done = onSuccess
        val failed = onError
        api.getBoxAiInfo(boxInfo?.deviceName.orEmpty(), object : ResultCallback2<BoxAiInfoBean> {
            override fun onSuccess(result: BoxAiInfoBean?) {
                if (result != null) done(result) else failed(0, null)
            }

            override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
                failed(code, errorInfo)
            }
        })
    }
}
