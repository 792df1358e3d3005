/*
 * Carries a device-list query: the page type plus keyword, group, state and id filters, each of
 * which defaults to an empty string.
 */
package com.rentetia.moduledevices.model.bean

import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import java.io.Serializable

data class DeviceGroupParamsBean(
    var listPageType: BoxListDataController.DeviceListPageType,
    var keyWord: String ="",
    var groupId: String ="",
    var deviceState: String = "",
    var oldId: String = "",
    var tbId: String = ""
):Serializable
