/*
 * Reports analytics events to SensorsDataAPI through one lazily created shared instance. Each
 * method builds a fresh JSONObject of string properties and sends it as one named event with
 * track. A JSONException while building it is caught and printed, so that call sends nothing and
 * the caller sees no error. The funnel and full-click methods add a fixed source property naming
 * the event of the step before.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

class SensorsTracker2 {

    companion object {
        /**
         * SYNCHRONIZED lazy creation means concurrent first calls to getInstance still build one
         * instance, and every later call returns it.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SensorsTracker2.newInstance() }
        private fun newInstance(): SensorsTracker2 {
            return SensorsTracker2()
        }

        fun getInstance(): SensorsTracker2 {
            return lazyInstance.value
        }
    }

    /**
     * Sends image_3d_click_1 with the object id and click type, and no source.
     */
    fun trackImage3dClick(id: String, type: String) {
        try {
            val json = JSONObject()
            json.put("obj_id", id)
            json.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("image_3d_click_1", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same properties as the other second-step funnel methods; only the event name,
     * creative_tools_funnel_2_3, differs.
     */
    fun trackCreativeToolsFunnel2_3(id: String, type: String) {
        try {
            val json = JSONObject()
            json.put("source", "creative_tools_funnel_1")
            json.put("obj_id", id)
            json.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("creative_tools_funnel_2_3", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Second-step funnel event creative_tools_funnel_2_4, sourced from creative_tools_funnel_1.
     */
    fun trackCreativeToolsFunnel2_4(id: String, type: String) {
        try {
            val json = JSONObject()
            json.put("source", "creative_tools_funnel_1")
            json.put("obj_id", id)
            json.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("creative_tools_funnel_2_4", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends either class_id or click_type, never both. class_id wins when it has non-whitespace
     * text; otherwise click_type is sent even if empty. For example, class_id "  " with click_type
     * "tap" sends click_type tap and no class_id.
     */
    fun trackPlanetLampClick(
        id: String,
        class_id: String = "",
        click_type: String = ""
    ) {
        try {
            val json = JSONObject()
            json.put("obj_id", id)
            if (class_id.isNotBlank()) {
                json.put("class_id", class_id)
            } else {
                json.put("click_type", click_type)
            }
            SensorsDataAPI.sharedInstance().track("planet_lamp_click_1", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * First-step event for the pen container; trackPenContainerFullClick's event names it as its
     * source.
     */
    fun trackPenContainerClick(id: String, click_type: String) {
        try {
            val json = JSONObject()
            json.put("obj_id", id)
            json.put("click_type", click_type)
            SensorsDataAPI.sharedInstance().track("pen_container_click_1", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends pen_container_click_2 with all thirteen arguments as properties, plus source
     * pen_container_click_1. Empty strings are sent as they are, with no blank check.
     */
    fun trackPenContainerFullClick(
        id: String,
        font_types: String,
        font_align: String,
        font_horizontal: String,
        font_vertical: String,
        font_zoom: String,
        font_revolve: String,
        size: String,
        click_type: String,
        thickness: String,
        pic_types: String,
        pic_horizontal: String,
        class_id: String
    ) {
        try {
            val json = JSONObject()
            json.put("source", "pen_container_click_1") //pen_container_click_1
            json.put("obj_id", id)
            json.put("font_types", font_types)
            json.put("font_align", font_align)
            json.put("font_horizontal", font_horizontal)
            json.put("font_vertical", font_vertical)
            json.put("font_zoom", font_zoom)
            json.put("font_revolve", font_revolve)
            json.put("click_type", click_type)
            json.put("thickness", thickness)
            json.put("size", size)
            json.put("pic_types", pic_types)
            json.put("pic_horizontal", pic_horizontal)
            json.put("class_id", class_id)
            SensorsDataAPI.sharedInstance().track("pen_container_click_2", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * First step of the photos 3D flow, sent as photos_3d_click_1.
     */
    fun trackPhotos3dClick(id: String, type: String) {
        try {
            val json = JSONObject()
            json.put("obj_id", id)
            json.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("photos_3d_click_1", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Follow-up event photos_3d_click_2, sourced from photos_3d_click_1. Unlike the pen variant,
     * it carries the font fields and size but no click type or class id.
     */
    fun trackPhotos3dFullClick(
        id: String, font_types: String,
        font_align: String, font_horizontal: String, font_vertical: String,
        font_zoom: String, font_revolve: String, size: String
    ) {
        try {
            val json = JSONObject()
            json.put("source", "photos_3d_click_1")
            json.put("obj_id", id)
            json.put("font_types", font_types)
            json.put("font_align", font_align)
            json.put("font_horizontal", font_horizontal)
            json.put("font_vertical", font_vertical)
            json.put("font_zoom", font_zoom)
            json.put("font_revolve", font_revolve)
            json.put("size", size)
            SensorsDataAPI.sharedInstance().track("photos_3d_click_2", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Funnel entry event. It has no source, and the second-step events name it as theirs.
     */
    fun trackCreativeToolsFunnel1(id: String, type: String) {
        try {
            val json = JSONObject()
            json.put("obj_id", id)
            json.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("creative_tools_funnel_1", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Second-step variant 2_1; trackCreativeToolsFunnel3 names this event as its source.
     */
    fun trackCreativeToolsFunnel2_1(id: String, type: String) {
        try {
            val json = JSONObject()
            json.put("source", "creative_tools_funnel_1")
            json.put("obj_id", id)
            json.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("creative_tools_funnel_2_1", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Second-step variant 2_2, sourced from creative_tools_funnel_1 like 2_1, 2_3 and 2_4.
     */
    fun trackCreativeToolsFunnel2_2(id: String, type: String) {
        try {
            val json = JSONObject()
            json.put("source", "creative_tools_funnel_1")
            json.put("obj_id", id)
            json.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("creative_tools_funnel_2_2", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Third step. Its source is always creative_tools_funnel_2_1, never one of the other
     * second-step events.
     */
    fun trackCreativeToolsFunnel3(id: String, type: String) {
        try {
            val json = JSONObject()
            json.put("source", "creative_tools_funnel_2_1")
            json.put("obj_id", id)
            json.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("creative_tools_funnel_3", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the funnel methods, the source is passed in by the caller rather than fixed.
     */
    fun trackCreativeToolsClick(id: String, source: String) {
        try {
            val json = JSONObject()
            json.put("obj_id", id)
            json.put("source", source)
            SensorsDataAPI.sharedInstance().track("creative_tools_click", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
