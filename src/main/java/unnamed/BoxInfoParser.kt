/*
 * Turns server JSON for device boxes into DeviceBoxInfoBean objects and fills each one's extra
 * with a connection state, an upgrade error and parsed IoT properties. parseBoxList runs each list
 * entry through parseBox. mergeDevice applies a partial JSON update to an existing bean: it
 * serializes the bean, deep-merges the update with mergeJson and deserializes the result. Both
 * read properties through parseIotProperties. boxToJson builds a separate summary string.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DryIotInfo
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONObject

object BoxInfoParser {

    fun parseBoxList(
        gson: Gson,
        response: SimpleResponseBean<CommonListBean<JsonElement>>,
    ): ArrayList<DeviceBoxInfoBean> {
        // Any non-zero code yields an empty list, the same result as a successful response with no
        // entries.
        if (response.code != 0) {
            return arrayListOf()
        }
        val result = arrayListOf<DeviceBoxInfoBean>()
        // index counts every entry, including ones parseBox rejects, so entries A, bad, C get
        // orderIndex 0 and 2.
        var index = 0
        response.result?.list?.forEach {
            val deviceBoxInfoBean = parseBox(gson, it)
            if (deviceBoxInfoBean != null) {
                deviceBoxInfoBean.orderIndex = index
                result.add(deviceBoxInfoBean)
            }
            index++
        }
        return result
    }

    fun parseBox(gson: Gson, json: JsonElement): DeviceBoxInfoBean? {
        // Any exception while decoding or converting is caught, and the method then returns null,
        // so one malformed entry does not stop parseBoxList.
        runCatching {
            val deviceBox = gson.fromJson(json.toString(), DeviceBoxInfoBean::class.java)
            val deviceBoxExtraInfo: DeviceBoxExtraBean
            if (json.isJsonObject) {
                val jsonObject = json.asJsonObject
                val tbProperties = parseIotProperties(gson, jsonObject)
                val activeProperty =
                    tbProperties.firstOrNull { it.key == "active" }
                // The value's string form must be exactly "true" or "false". A missing entry or
                // any other value counts as inactive, unlike mergeDevice, where a missing entry
                // counts as active.
                val isActive =
                    activeProperty?.value?.toString()?.toBooleanStrictOrNull() ?: false
                val commonPropertyInfo = IotInfoConverter.toIotInfo(tbProperties, deviceBox.type)

                // 升级状态
                val upgradeError =
                    if (commonPropertyInfo.upgradeStatus == 3) commonPropertyInfo.error else -1

                deviceBoxExtraInfo =
                    DeviceBoxExtraBean(
                        commonPropertyInfo.getDeviceOnlineState(),
                        upgradeError,
                        commonPropertyInfo
                    )
                // An inactive box is forced OFFLINE. An active box keeps its derived state unless
                // it is ONLINE and isUnConnectOrTfCard holds for its type, which makes it
                // UNCONNECT.
                if (isActive) {
                    if (deviceBoxExtraInfo.state == DeviceBoxState.ONLINE &&
                        deviceBoxExtraInfo.isUnConnectOrTfCard(deviceBox.type)
                    ) {
                        deviceBoxExtraInfo.state = DeviceBoxState.UNCONNECT
                    }
                } else {
                    deviceBoxExtraInfo.state = DeviceBoxState.OFFLINE
                }
            } else {
                deviceBoxExtraInfo = DeviceBoxExtraBean(DeviceBoxState.OFFLINE)
            }
            // Runs last, so missing permission overrides every state set above.
            if (!deviceBox.hasPermission()) {
                deviceBoxExtraInfo.state = DeviceBoxState.OFFLINE
            }
            deviceBox.extra = deviceBoxExtraInfo
            return deviceBox
        }
        return null
    }

    private fun parseIotProperties(gson: Gson, deviceJson: JsonObject): ArrayList<TBIotPropertyBean> {
        val tbProperties = arrayListOf<TBIotPropertyBean>()
        // Each array is read only when its key exists and holds a JSON array, so the result may be
        // empty.
        if (deviceJson.has("iotAttr")) {
            val attr = deviceJson.get("iotAttr")
            if (attr.isJsonArray) {
                val list: ArrayList<TBIotPropertyBean> = gson.fromJson(
                    deviceJson.getAsJsonArray("iotAttr").toString(),
                    IotAttrListType().type
                )
                tbProperties.addAll(list)
            }
        }
        // Telemetry follows attributes, so the callers' firstOrNull finds an "active" attribute
        // before a telemetry entry with that key.
        if (deviceJson.has("iotTelemetry")) {
            val telemetry = deviceJson.get("iotTelemetry")
            if (telemetry.isJsonArray) {
                val list: ArrayList<TBIotPropertyBean> = gson.fromJson(
                    deviceJson.getAsJsonArray("iotTelemetry").toString(),
                    IotTelemetryListType().type
                )
                tbProperties.addAll(list)
            }
        }
        return tbProperties
    }

    fun mergeDevice(gson: Gson, device: DeviceBoxInfoBean, deviceJson: JsonElement?): DeviceBoxInfoBean {
        if (deviceJson == null || !deviceJson.isJsonObject) return device
        runCatching {
            // toJsonTree builds a new tree, so mergeJson's in-place edits leave the existing
            // device untouched.
            val oldDeviceObject = gson.toJsonTree(device).asJsonObject
            val deviceObject = deviceJson.asJsonObject
            val mergeObject = mergeJson(oldDeviceObject, deviceObject)
            val newDevice = gson.fromJson(mergeObject.toString(), DeviceBoxInfoBean::class.java)

            // Uses the merged bean's permission, so an update can grant or revoke it.
            if (newDevice.hasPermission()) {
                var extrasJson = gson.toJsonTree(device.extra.getCommonProperty()).asJsonObject
                val deviceJson = deviceJson.asJsonObject
                val tbProperties = parseIotProperties(gson, deviceJson)
                val activeProperty =
                    tbProperties.firstOrNull { it.key == "active" }
                // An update that leaves out "active" is merged like an active one, keeping the
                // earlier properties.
                val isActive =
                    activeProperty?.value?.toString()?.toBooleanStrictOrNull() ?: (activeProperty == null)
                // A present "active" entry that is neither "true" nor "false" gives null and,
                // since the entry exists, counts as inactive.
                if (isActive) {
                    val propertiesObject =
                        gson.toJsonTree(IotInfoConverter.toJsonObject(tbProperties)).asJsonObject
                    // Unwraps properties nested under "nameValuePairs" so their keys merge at the
                    // top level of extrasJson.
                    val newPropertiesObject = if (propertiesObject.has("nameValuePairs")) {
                        propertiesObject.get("nameValuePairs").asJsonObject
                    } else {
                        propertiesObject
                    }
                    extrasJson = mergeJson(extrasJson, newPropertiesObject)
                    // The property class follows the merged type: LCD_BOX.v and DRY.v get their
                    // own beans, and every other type gets DevicesIotInfoBean.
                    val commonPropertyInfo: IotCommonPropertyInfo =
                        when (newDevice.type) {
                            DeviceBoxType.LCD_BOX.v -> {
                                gson.fromJson(extrasJson.toString(), LcdIotInfoBean::class.java)
                            }
                            DeviceBoxType.DRY.v -> {
                                gson.fromJson(extrasJson.toString(), DryIotInfo::class.java)
                            }
                            else -> gson.fromJson(
                                extrasJson.toString(),
                                DevicesIotInfoBean::class.java
                            )
                        }

                    // 升级状态
                    val upgradeError =
                        if (commonPropertyInfo.upgradeStatus == 3) commonPropertyInfo.error else -1

                    val newMboxExtraInfo =
                        DeviceBoxExtraBean(
                            commonPropertyInfo.getDeviceOnlineState(),
                            upgradeError,
                            commonPropertyInfo
                        )
                    if (newMboxExtraInfo.state == DeviceBoxState.ONLINE &&
                        newMboxExtraInfo.isUnConnectOrTfCard(newDevice.type)
                    ) {
                        newMboxExtraInfo.state = DeviceBoxState.UNCONNECT
                    }
                    newDevice.extra = newMboxExtraInfo
                } else {
                    newDevice.extra = DeviceBoxExtraBean(DeviceBoxState.OFFLINE)
                }
            } else {
                newDevice.extra = DeviceBoxExtraBean(DeviceBoxState.OFFLINE)
            }

            return newDevice
        }
        // Reached only when merging or decoding throws.
        return device
    }



    /**
     * Deep-merges update into form in place and returns form itself. Objects merge recursively,
     * arrays are replaced whole by arrays, and plain values (JSON null included) are replaced by
     * plain values. Any other kind pairing keeps the old value, and keys found only in update are
     * added. Example: {"a":{"b":1},"c":[1,2],"d":5} with {"a":{"e":2},"c":[3],"d":{"x":1},"f":7}
     * gives {"a":{"b":1,"e":2},"c":[3],"d":5,"f":7}.
     */
    fun mergeJson(form: JsonObject, update: JsonObject): JsonObject {
        form.keySet().forEach {
            val formChild = form[it]
            if (update.has(it)) {
                val upChild = update[it]
                when {
                    formChild.isJsonObject -> {
                        // 父子都有，且都是jsonObject，继续递归
                        if (upChild.isJsonObject) {
                            // The child is edited in place, so the return value needs no
                            // assignment.
                            mergeJson(formChild.asJsonObject, upChild.asJsonObject)
                        }
                    }

                    formChild.isJsonArray -> {
                        // 父子都有，且都是jsonArray，则数组需要全替换掉，不能直接append子数组
                        if (upChild.isJsonArray) {
                            form.add(it, upChild)
                        }
                    }

                    else -> {
                        // Plain values are replaced only by plain values
                        if (!(upChild.isJsonArray || upChild.isJsonObject)) {
                            form.add(it, upChild)
                        }
                    }
                }
            }
        }
        // 现在需要合并上一步未处理的属性
        update.keySet().forEach {
            if (!form.has(it)) {
                form.add(it, update[it])
            }
        }
        return form
    }

    /**
     * deviceSize reads like 300*200*150mm. When deviceType is null, it is empty and the deviceType
     * object is left out.
     */
    fun boxToJson(box: DeviceBoxInfoBean): String {
        val builder = StringBuilder()
        box.deviceType?.let { deviceType ->
            builder.apply {
                append(deviceType.xSize)
                append("*")
                append(deviceType.ySize)
                append("*")
                append(deviceType.zSize)
                append("mm")
            }
        }
        val jsonRoot = JSONObject()
        jsonRoot.put("deviceSize", builder.toString())
        // org.json's put removes the key for a null value, so a null name or deviceName omits that
        // key.
        jsonRoot.put("nickName", box.name)
        box.deviceType?.let { deviceType ->
            val deviceTypeObject = JSONObject()
            deviceTypeObject.apply {
                put("thumbnail", deviceType.thumbnail)
                put("name", deviceType.name)
                put("internalName", deviceType.internalName?.trim() ?: "")
            }
            jsonRoot.put("deviceType", deviceTypeObject)
        }
        jsonRoot.put("type", box.type)
        jsonRoot.put("deviceName", box.deviceName)
        jsonRoot.put("version", box.getBoxVersion())
        return jsonRoot.toString()
    }
}
