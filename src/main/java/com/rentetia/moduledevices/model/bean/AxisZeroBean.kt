/*
 * Parses a semicolon-separated key:value endstop string into per-axis min/max readings and
 * known-axis flags, then tests whether any axis is open and not known. update overwrites the
 * fields in place and returns this same instance.
 */
package com.rentetia.moduledevices.model.bean

import org.json.JSONObject
import java.io.Serializable

data class AxisZeroBean(
    var x_min: String = "",
    var x_max: String = "",
    var y_min: String = "",
    var y_max: String = "",
    var z_min: String = "",
    var z_max: String = "",
    var test_axis_known_x_flag:Boolean = false,
    var test_axis_known_y_flag:Boolean = false,
    var test_axis_known_z_flag:Boolean = false,
) : Serializable {
    /*判断是否回零是否成功*/
    fun isBackZero():Boolean{
        // An axis yields 1 when either endstop equals "open" ignoring case and its known flag is
        // false; x_min "OPEN" with the flag false gives 1.
        val x = if ((x_min.equals("open", true) ||
                x_max.equals("open", true))&& !test_axis_known_x_flag) {
            1
        } else 0
        val y = if ((y_min.equals("open", true) ||
                y_max.equals("open", true))&& !test_axis_known_y_flag) {
            1
        } else 0
        val z = if ((z_min.equals("open", true) ||
                z_max.equals("open", true))&& !test_axis_known_z_flag) {
            1
        } else 0
        return x.or(y).or(z)!=0
    }

    fun update(xyzEndStop:String):AxisZeroBean{
        val split = xyzEndStop.split(";")
        val jsonObject = JSONObject()
        for (s in split){
            val list = s.split(":")
            // Pieces without a colon are skipped; in "a:b:c" only "b" is kept as the value.
            if (list.size>=2){
                jsonObject.put(list[0],list[1])
            }
        }
        // getString throws JSONException at the first missing key, leaving the fields assigned
        // before it already changed.
        x_min = jsonObject.getString("x_min")
        x_max = jsonObject.getString("x_max")
        y_min = jsonObject.getString("y_min")
        y_max = jsonObject.getString("y_max")
        z_min = jsonObject.getString("z_min")
        z_max = jsonObject.getString("z_max")
        // A flag becomes true only for the text "true", in any case.
        test_axis_known_x_flag = jsonObject.getString("test_axis_known_x_flag").equals("true", true)
        test_axis_known_y_flag = jsonObject.getString("test_axis_known_y_flag").equals("true", true)
        test_axis_known_z_flag = jsonObject.getString("test_axis_known_z_flag").equals("true", true)
        return this
    }
}
