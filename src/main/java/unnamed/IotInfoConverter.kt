/*
 * Converts a list of device property beans into one typed info object. toJsonObject flattens the
 * list into a JSONObject keyed by property key and rewrites a few keys on the way. toIotInfo then
 * has Gson parse that JSON into the bean class chosen by the box type code.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DryIotInfo
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyBean
import com.rentetia.moduledevices.model.bean.TBIotPropertyKey
import com.rentetia.moduledevices.model.bean.TBIotPropertyKeyType
import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.TypeAdapters
import org.json.JSONObject

object IotInfoConverter {
    /**
     * A single shared key instance with name "active" and NORMAL type, handed out by getActiveKey.
     */
    private val ACTIVE_KEY = TBIotPropertyKey("active", TBIotPropertyKeyType.NORMAL)
    fun getActiveKey(): TBIotPropertyKey {
        return ACTIVE_KEY
    }

    fun toIotInfo(list: ArrayList<TBIotPropertyBean>, type: Int): IotCommonPropertyInfo {
        val infoJson: JSONObject = toJsonObject(list)
        // IntTypeAdapter and LongTypeAdapter are registered for both the primitive and the boxed
        // class, so fields of either form go through them. A new Gson instance is built on every
        // call.
        val infoFactory =
            GsonBuilder().registerTypeAdapterFactory(
                TypeAdapters.newFactory(
                    Int::class.java,
                    Int::class.javaObjectType,
                    IntTypeAdapter()
                )
            )
                .registerTypeAdapterFactory(
                    TypeAdapters.newFactory(
                        Long::class.java, Long::class.javaObjectType, LongTypeAdapter()
                    )
                )
                .create()
        // LCD_BOX maps to LcdIotInfoBean and DRY to DryIotInfo. Any other code, including unknown
        // ones, falls back to DevicesIotInfoBean.
        val info =
            if (type == DeviceBoxType.LCD_BOX.v) {
                infoFactory.fromJson(infoJson.toString(), LcdIotInfoBean::class.java)
            } else if (type == DeviceBoxType.DRY.v) {
                infoFactory.fromJson(infoJson.toString(), DryIotInfo::class.java)
            } else {
                infoFactory.fromJson(infoJson.toString(), DevicesIotInfoBean::class.java)
            }
        LogUtils.d("IOT", info)
        return info
    }

    /**
     * Keys are written in list order, and JSONObject.put replaces an existing mapping, so a later
     * bean with the same key wins.
     */
    fun toJsonObject(list: ArrayList<TBIotPropertyBean>): JSONObject {

        val jsonObject = JSONObject()
        for (iotBean in list) {
            // printedTimes adds its timestamp under printedUpdateTimes and then still reaches the
            // general put at the end, so both keys are written.
            if (iotBean.key == "printedTimes") {
                jsonObject.put("printedUpdateTimes", iotBean.lastUpdateTs)
            } else if (iotBean.key == "upgradeStatus") {
                var originalStatus = 0
                // Normalises the status to an Int. Doubles and floats are truncated, so 2.7
                // becomes 2, and any unparseable string or other type counts as 0.
                when (val value = iotBean.value) {
                    is Double -> {
                        originalStatus = value.toInt()
                    }

                    is Float -> {
                        originalStatus = value.toInt()
                    }

                    is Int -> {
                        originalStatus = value
                    }

                    is String -> {
                        originalStatus =
                            value.toIntOrNull() ?: 0 // 如果转换失败，默认设置为0
                    }

                    else -> {
                        originalStatus = 0 // 处理其他非数字类型
                    }
                }
                // A status of 1 or 2 older than 3,000,000 ms is written as 0. For example,
                // lastUpdateTs = now − 3,600,000 gives a difference of 3,600,000, which is over
                // the limit, so the key gets 0.
                if (originalStatus == 1 || originalStatus == 2) {
                    val lastUpdateTime = iotBean.lastUpdateTs
                    // A zero timestamp skips the age check, and the raw value is kept.
                    if (0L != lastUpdateTime) {
                        // 检查时间差是否大于3000000毫秒（50分钟）
                        if (System.currentTimeMillis() - lastUpdateTime > 3000000) {
                            jsonObject.put(iotBean.key, 0)
                            // Skips the raw put below, so the 0 is not overwritten.
                            continue
                        }
                    }
                }
            }
            // The raw value is used for every other key and for statuses that were not reset. On
            // Android, org.json removes the key when the value is null.
            jsonObject.put(iotBean.key, iotBean.value)
        }
        return jsonObject
    }
}
