/*
 * Sends analytics events through the SensorsDataAPI shared instance, one method per event name.
 * Each method builds a JSONObject whose values are all strings, usually a source, an id under
 * obj_id or machine_type_id, and a click_type, then calls track with a fixed event name. Most
 * fixed sources equal the event name sent by another method here, so such an event points back to
 * the step before it, for example halot_click_4 citing halot_click_3. The class holds no state, so
 * the methods can be called in any order, and one shared object is available as the companion
 * instance.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject

class Tracker {

    companion object {
        /**
         * The synchronized lazy delegate builds one Tracker on the first read of instance, under a
         * lock, so concurrent first callers all get that same object.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Tracker() }
    }

    /**
     * 设备配置页 点击物理按钮
     */
    fun trackDeviceSettingsClick(id: String, type: Int) {
        // JSONObject.put declares JSONException, so building and tracking share one try. A thrown
        // JSONException skips the track call and only prints a stack trace; it never reaches the
        // caller. Exceptions of other types from track are not caught. The same pattern repeats in
        // every method below.
        try {
            val properties = JSONObject().apply {
                // The source here is the literal "1", not the name of another event.
                put("source", "1")
                // The Int type is sent as its decimal string, so type 2 is stored as "2", matching
                // the string click_type every other method sends.
                put("click_type", "$type")
                put("obj_id", id)
            }
            SensorsDataAPI.sharedInstance().track("device_settings_page", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 摄像头入口页
     */
    fun trackCameraIntroduceClick(id: String, type: String) {
        try {
            val properties = JSONObject().apply {
                // This source equals the event name sent by trackDeviceListClick, which links a
                // camera-entry click to the device-list click before it.
                put("source", "print_interface_click")
                put("click_type", type)
                put("obj_id", id)
            }
            SensorsDataAPI.sharedInstance().track("camera_introduce_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Halot屏幕入口页
     */
    fun trackHalotClick1(id: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "fun_printing_click_2")
                // The Halot events key the id as machine_type_id instead of obj_id, so reports
                // must read that key for these four events.
                put("machine_type_id", id)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("halot_click_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * halot屏幕入口页 滑动类型：机型首页
     */
    fun trackHalotClick2(id: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "Halot_click_1")
                put("machine_type_id", id)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("halot_click_2", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * halot屏幕入口页 通知栏滑动关闭3
     */
    fun trackHalotClick3(id: String, type: String) {
        try {
            val properties = JSONObject().apply {
                // The Halot steps chain by source: halot_click_3 cites halot_click_2, and
                // halot_click_4 cites halot_click_3, the event sent by trackHalotClick3.
                put("source", "halot_click_2")
                put("machine_type_id", id)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("halot_click_3", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * halot屏幕入口页 通知栏滑动关闭4
     */
    fun trackHalotClick4(id: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "halot_click_3")
                put("machine_type_id", id)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("halot_click_4", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * octoprint入口页 点击类型：机型首页
     */
    fun trackOctoprintClick(type: String) {
        try {
            val properties = JSONObject().apply {
                // Only source and click_type are sent, with no id. Like trackHalotClick1, the
                // source ties this event to fun_printing_click_2.
                put("source", "fun_printing_click_2")
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("octoprint_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 打印设备列表页 点击机型
     */
    fun trackDeviceListClick(id: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "device_list_page")
                put("click_type", type)
                put("obj_id", id)
            }
            // The event name differs from the function name. It is the name that
            // trackCameraIntroduceClick later sends as its source.
            SensorsDataAPI.sharedInstance().track("print_interface_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 打印页活动banner 点击
     */
    fun trackFunPrintingClick1(type: String) {
        try {
            val properties = JSONObject().apply {
                // The first step of the fun_printing chain carries only click_type and no source,
                // so it has no earlier event to cite.
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 入口页 点击机型
     */
    fun trackFunPrintingClick2(type: String) {
        try {
            val properties = JSONObject().apply {
                // Sources in this chain step back by one: click_2 cites click_1, click_3 cites
                // click_2 and click_4 cites click_3.
                put("source", "fun_printing_click_1")
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_2", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 机型首页 点击模型排行按钮
     */
    fun trackFunPrintingClick3(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "fun_printing_click_2")
                // obj_id takes the parameter named source, while the source property itself stays
                // fixed.
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_3", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 机型首页 点击活动按钮
     */
    fun trackFunPrintingClick4(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "fun_printing_click_3")
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_4", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 列表大厅 点击排序
     */
    fun trackFunPrintingClick5(from: String, source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                // Here the caller supplies the source, so the earlier step is chosen by the caller
                // rather than fixed. The same holds for trackFunPrintingClick51, 71 and 81.
                put("source", from)
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_5", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 列表大厅 点击models
     */
    fun trackFunPrintingClick51(from: String, source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", from)
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_5_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 列表大厅 水印
     */
    fun trackFunPrintingClick52(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "fun_printing_click_4_1")
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_5_2", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * model详情页 tags
     */
    fun trackFunPrintingClick61(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                // The four tag events, 6_1 to 6_4, share source fun_printing_click_5 and the same
                // properties. They differ only in event name, so each tag tap maps to one of four
                // event names.
                put("source", "fun_printing_click_5")
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_6_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * model详情页 tag2
     */
    fun trackFunPrintingClick62(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "fun_printing_click_5")
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_6_2", properties)
        } catch (e: JSONException) {
            e.printStackTrace()

        }
    }

    /**
     * model详情页 tag3
     */
    fun trackFunPrintingClick63(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "fun_printing_click_5")
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_6_3", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * model详情页 tag4
     */
    fun trackFunPrintingClick64(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", "fun_printing_click_5")
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_6_4", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * model详情页 列表
     */
    fun trackFunPrintingClick71(from: String, source: String) {
        try {
            val properties = JSONObject().apply {
                // No click_type is sent for this list event, only the caller's source and obj_id.
                put("source", from)
                put("obj_id", source)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_7_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 作者主页 点击teams
     */
    fun trackFunPrintingClick72(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                // Cites fun_printing_click_6_3, the event sent by trackFunPrintingClick63, as the
                // step before.
                put("source", "fun_printing_click_6_3")
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_7_2", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 贴士 列表
     */
    fun trackFunPrintingClick81(from: String, source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                put("source", from)
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_8_1", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 贴士 点击作者水印
     */
    fun trackFunPrintingClick82(source: String, type: String) {
        try {
            val properties = JSONObject().apply {
                // Uses fun_printing_click_7 as the source, while the events at that level are
                // tracked under the names fun_printing_click_7_1 and 7_2.
                put("source", "fun_printing_click_7")
                put("obj_id", source)
                put("click_type", type)
            }
            SensorsDataAPI.sharedInstance().track("fun_printing_click_8_2", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * 打印入口界面停留时长统计
     */
    fun trackPrintInterfaceStayTime(obj_id: String, time: String) {
        try {
            val properties = JSONObject().apply {
                // The stay time arrives as a String and is sent unchanged, so its unit and format
                // are set by the caller. This event has no source or click_type.
                put("obj_id", obj_id)
                put("stay_time", time)
            }
            SensorsDataAPI.sharedInstance().track("print_interface_page_stay_time", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
