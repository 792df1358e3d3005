/*
 * Builds the ordered list of settings menu rows for a device box, choosing rows from
 * permissionType, configType and the status flags in boxInfo. buildItems clears and refills the
 * same items field, so the returned list is that field and is rebuilt on every call. The status
 * checks feed hasBlockingStatus, which hides the control, update and video rows while the box is
 * busy. Separator rows split the groups, and a feedback row always closes the list.
 */
package unnamed

import android.content.Context
import com.rentetia.device.model.CFSType
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.SpeedMachineStatus
import com.rentetia.moduledevices.module.setting.model.DeviceConfigType
import com.rentetia.moduledevices.module.setting.model.DevicePermissionType
import java.util.Locale

class DeviceBoxSettingItems : BoxMenuBase() {
    
    val items = ArrayList<DSItemInfo>()

    /**
     * Permission levels are compared by their v values. Control needs at least CONTROL, an ONLINE
     * or PRINTING config, and no blocking status.
     */
    override fun canControl() = permissionType.v >= DevicePermissionType.CONTROL.v && (configType == DeviceConfigType.ONLINE || configType == DeviceConfigType.PRINTING) && !hasBlockingStatus(boxInfo)
    /**
     * Stricter than canControl: it needs OWNER, and PRINTING does not qualify.
     */
    override fun canUpdate() = permissionType.v >= DevicePermissionType.OWNER.v && configType == DeviceConfigType.ONLINE && !hasBlockingStatus(boxInfo)

    override fun buildItems(): ArrayList<DSItemInfo> {
        // items outlives each build, so without this clear, rows from earlier calls would pile up.
        items.clear()

        //箱子基础信息
        items.add(DSItemInfo(BoxDataType.TYPE_INFO, R.string.m_devices_info_title))
        items.add(DSItemInfo(BoxDataType.TYPE_EDIT, R.string.m_devices_title_edit_info))
        // The == true check treats a null value the same as false.
        if (canAssignGroups == true) items.add(DSItemInfo(BoxDataType.TYPE_GROUP, groupTitle))
        items.add(DSItemInfo(BoxDataType.TYPE_DEL, R.string.m_devices_title_del_device))
        if (canEditPermission) items.add(DSItemInfo(BoxDataType.TYPE_SHARE, R.string.m_devices_title_share))
        // Separates the basic info rows from the feature rows below.
        items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))

        //CFS编辑
        if (hasInsertableCfs()){
            val currentBoxInfo = boxInfo
            val cfsType = CFSType.fromInnerName(currentBoxInfo?.extra?.getNormalIotInfo()?.cfsName.orEmpty())
            if (cfsType != CFSType.CFS_MINI && cfsType != CFSType.CFS_NANO)
                // Mini and Nano CFS types get no settings row. The title is a lambda, so it is
                // formatted later with a Context, using the type's outer name.
                items.add(DSItemInfo(BoxDataType.TYPE_CFS_SETTING, { context: Context -> cfsSettingTitle(cfsType, context) }))
        }

        //视频设置
        if (canEditVideo()) items.add(DSItemInfo(BoxDataType.TYPE_VIDEO, R.string.m_devices_video_setting))

        if (canControl()){
            items.add(DSItemInfo(BoxDataType.TYPE_LOCAL_FAIL, R.string.m_devices_local_file))
            if (isAiCheckSupported()) items.add(DSItemInfo(BoxDataType.TYPE_AI, R.string.m_devices_bx_ai_check))
            items.add(DSItemInfo(BoxDataType.TYPE_STORAGE_MANAGER, R.string.m_devices_storage_manager))
        }

        //箱子升级
        if (canUpdate()) {
            val currentBoxInfo = boxInfo
            items.add(DSItemInfo(BoxDataType.TYPE_UPDATE, R.string.m_devices_text_box_update_item, currentBoxInfo?.getBoxVersion()?.trim()))
        }

        // Prevents a double separator. If no CFS, video, control or update row was added, the list
        // still ends with the separator from the info group, and no second one is appended.
        if (items.last().type != BoxDataType.TYPE_LINE) items.add(DSItemInfo(BoxDataType.TYPE_LINE, ""))

        // The feedback row uses a string from the base library resources and is always the last
        // row.
        items.add(DSItemInfo(BoxDataType.TYPE_FEED_BACK, com.rentetia.baselibrary.R.string.m_device_log_back))

        return items
    }

    /**
     * True if the box reports any of the SpeedMachineStatus values ZCOMPEN_TEST, LEVELING or
     * CHATTERING. A null box gives false.
     */
    fun hasSpeedMachineWarning(boxInfo: DeviceBoxInfoBean?): Boolean = boxInfo?.run { 
        checkHighSpeedMachineStatus(SpeedMachineStatus.ZCOMPEN_TEST) || 
                checkHighSpeedMachineStatus(SpeedMachineStatus.LEVELING) || 
                checkHighSpeedMachineStatus(SpeedMachineStatus.CHATTERING) 
    } ?: false

    /**
     * Every null along the boxInfo chain makes the support and insert checks fail. A null
     * deviceType still passes the last check, because null != true.
     */
    fun hasInsertableCfs(): Boolean {
        val currentBoxInfo = boxInfo
        return permissionType.v >= DevicePermissionType.CONTROL.v &&
            currentBoxInfo?.extra?.getNormalIotInfo()?.isSupportCFS() == true &&
            currentBoxInfo?.extra?.getNormalIotInfo()?.isInsertCFS() == true &&
            currentBoxInfo?.deviceType?.isF022() != true
    }

    /**
     * Accepts a wider config set than canControl because it also allows UPGRADE, but it requires
     * OWNER permission.
     */
    fun canEditVideo(): Boolean = permissionType.v >= DevicePermissionType.OWNER.v &&
            (configType == DeviceConfigType.ONLINE || configType == DeviceConfigType.PRINTING || configType == DeviceConfigType.UPGRADE) &&
            !hasBlockingStatus(boxInfo)
    fun hasSelfTest(boxInfo: DeviceBoxInfoBean?): Boolean = boxInfo?.extra?.getNormalIotInfo()?.isSelfTest() ?: false
    /**
     * A null box gives false. For a non-null box, extra and its IoT info must be non-null, or the
     * !! operators throw.
     */
    fun hasLevelingOrChattering(boxInfo: DeviceBoxInfoBean?): Boolean = boxInfo?.let { it.extra!!.getNormalIotInfo()!!.run { isAutoLeveling() || isChatteringOpt() } } ?: false
    fun isStartingUp(boxInfo: DeviceBoxInfoBean?): Boolean = boxInfo?.checkHighSpeedMachineStatus(SpeedMachineStatus.STARTUPING) ?: false

    /**
     * The internal name is upper-cased with the default locale, so "f018" becomes "F018" and
     * returns false. A null device type or name falls to else and returns true.
     */
    fun isAiCheckSupported(): Boolean = when(boxInfo?.deviceType?.internalName?.uppercase(Locale.getDefault())) {
        "F009", "F018", "F027", "F022" -> false
        else -> true
    }

    /**
     * Any one of the four checks blocks. Each returns false for a null box, so a missing boxInfo
     * never blocks.
     */
    fun hasBlockingStatus(boxInfo: DeviceBoxInfoBean?): Boolean = 
        hasSpeedMachineWarning(boxInfo) || isStartingUp(boxInfo) || hasLevelingOrChattering(boxInfo) || hasSelfTest(boxInfo)

    companion object {
        // Passes the type's outer name as the format argument of the CFS setting string.
        fun cfsSettingTitle(type: CFSType, context: Context): String =
            context.getString(R.string.m_devices_cfs_setting, type.outerName)
    }
}
