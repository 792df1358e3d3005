/*
 * Pairs the grouped devices with the devices that belong to no group.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class DeviceGroupListBean(
    val groupList:MutableList<DeviceGroupBean>,
    val ungroupedList:MutableList<DeviceBoxInfoBean>
):Serializable
