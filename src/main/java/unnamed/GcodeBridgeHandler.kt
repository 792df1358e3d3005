/*
 * Handles three Flutter method-channel calls about a G-code file, each parsing the body's "bean"
 * JSON string into a GcodeInfoBean with Gson. The change-detail call only sets an activity result,
 * the print-jump call confirms, returns or opens detail depending on pageFrom, and the preview
 * call opens the render screen. Every handled call answers success with the JSON string
 * {"code":0}, even when no body was sent. pageFrom and printTimes are read from the body first and
 * fall back to the host activity's intent extras.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.gocde.detail.GCodeRenderActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class GcodeBridgeHandler(
    private val activity: FragmentActivity,
) {
    private val gson = Gson()

    fun handleMethodCall(
        methodCall: MethodCall,
        result: MethodChannel.Result
    ): Boolean {
        // Returns true only for the three known method names; any other name returns false without
        // touching result.
        when (methodCall.method) {
            "action/changeGcodeDetail" -> {
                if (methodCall.hasArgument("body")) {
                    val jsonObject = methodCall.argument<Any>("body") as HashMap<String, Any>?
                    jsonObject?.let {
                        // Both values must be Strings; a missing or non-string "bean" or "action"
                        // makes the cast throw.
                        val bean = it["bean"] as String
                        val action = it["action"] as String
                        val gcodeId = gson.fromJson<GcodeInfoBean>(
                            bean,
                            object : TypeToken<GcodeInfoBean>() {}.type
                        )
                        // Only the exact action "delete" gives result code 120; every other action
                        // gives 2222. The activity is not finished here, so the result is
                        // delivered whenever it later finishes.
                        if (action == "delete") {
                            activity
                                .run {
                                    val intent =
                                        Intent().apply { putExtra("gcode_info", GcodeSimpleBean().apply { update(gcodeId) }) }
                                    setResult(120, intent)
                                }
                        } else {
                            activity
                                .run {
                                    val intent =
                                        Intent().apply { putExtra("gcode_info", GcodeSimpleBean().apply { update(gcodeId) }) }
                                    setResult(2222, intent)
                                }
                        }
                    }
                }
                // The reply is a serialized JSON string rather than a map.
                val resultData = JSONObject().apply { put("code", 0) }.toString()
                result.success(resultData)
                return true
            }
            "action/jumpGcodePrint" -> {
                if (methodCall.hasArgument("body")) {
                    val jsonObject = methodCall.argument<Any>("body") as HashMap<String, Any>?
                    val bean = jsonObject?.get("bean") as String
                    val gcodeId = gson.fromJson<GcodeInfoBean>(
                        bean,
                        object : TypeToken<GcodeInfoBean>() {}.type
                    )
                    val pageFrom = readPageFrom(jsonObject)
                    val isPrintTimes = readPrintTimes(jsonObject)
                    // Example: with no pageFrom in the body or the intent, the value is 41, so the
                    // confirm dialog appears. 47 returns the bean at once with no print times, and
                    // any other value opens the detail screen.
                    when (pageFrom) {
                        41 -> {
                            showConfirmDialog(gcodeId, isPrintTimes)
                        }

                        47 -> {
                            finishWithBean(toSimpleBean(gcodeId), null)
                        }

                        else -> {
                            openGcodeDetail(gcodeId)
                        }
                    }
                }
                val resultData = JSONObject().apply { put("code", 0) }.toString()
                result.success(resultData)
                return true
            }

            "action/jumpGcodePre" -> {
                if (methodCall.hasArgument("body")) {
                    val jsonObject = methodCall.argument<Any>("body") as HashMap<String, Any>?
                    val bean = jsonObject?.get("bean") as String
                    val gcodeId = gson.fromJson<GcodeInfoBean>(
                        bean,
                        object : TypeToken<GcodeInfoBean>() {}.type
                    )
                    val pageFrom = readPageFrom(jsonObject)
                    val isPrintTimes = readPrintTimes(jsonObject)
                    // pageFrom is passed through unchanged, and the fourth argument is true only
                    // when pageFrom equals 44.
                    GCodeRenderActivity.start(
                        activity,
                        gcodeId,
                        pageFrom,
                        pageFrom == 44,
                        isPrintTimes,
                        -1
                    )
                }
                val resultData = JSONObject().apply { put("code", 0) }.toString()
                result.success(resultData)
                return true
            }
        }
        return false
    }

    /**
     * An Int or any Number is accepted, with 41.0 truncated to 41, and so is a numeric String such
     * as "47". A non-numeric string, another type or a missing key falls back to the intent's
     * "pageFrom", defaulting to 41.
     */
    fun readPageFrom(jsonObject: HashMap<String, Any>?): Int {
        val rawValue = jsonObject?.get("pageFrom")
        return when (rawValue) {
            is Int -> rawValue
            is Number -> rawValue.toInt()
            is String -> rawValue.toIntOrNull()
            else -> null
        } ?: activity.intent.getIntExtra("pageFrom", 41)
    }

    /**
     * Numbers are truncated before the zero test, so 0.5 becomes 0 and reads as false. Any string
     * other than "1" or "true" (in any case) gives false without consulting the intent. Only a
     * missing key or another type falls back to "print_times", defaulting to false.
     */
    fun readPrintTimes(jsonObject: HashMap<String, Any>?): Boolean {
        val rawValue = jsonObject?.get("printTimes")
        return when (rawValue) {
            is Boolean -> rawValue
            is Number -> rawValue.toInt() != 0
            is String -> rawValue == "1" || rawValue.equals("true", ignoreCase = true)
            else -> activity.intent.getBooleanExtra("print_times", false)
        }
    }

    fun openGcodeDetail(gcodeId: GcodeInfoBean?) {
        // A null bean does nothing, so no screen opens.
        gcodeId?.let {
            val byId = GcodeSimpleBean().apply { update(it) }
            GCodeNavigator.openDetail(activity, byId, false)
        }
    }

    fun toSimpleBean(gcodeId: GcodeInfoBean?): GcodeSimpleBean {
        // A null input yields an empty GcodeSimpleBean instead of null, so finishWithBean always
        // receives a bean.
        return GcodeSimpleBean().apply {
            if (gcodeId != null) {
                update(gcodeId)
            }
        }
    }

    // Asks for confirmation before returning the G-code; picks the print times first when requested.
    fun showConfirmDialog(gcodeId: GcodeInfoBean?, isPrintTimes: Boolean) {
        val message = activity.getString(R.string.slice_send_to_printer_info)
        MessageDialog2(
            activity,
            message,
            leftClickListener = { dialog: DialogInterface, _: Int -> dialog.dismiss() },
            rightClickListener = { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                val bean = toSimpleBean(gcodeId)
                if (isPrintTimes) {
                    showTimesPicker(bean)
                } else {
                    finishWithBean(bean, null)
                }
            }
        ).run {
            // Outside touches and back presses cannot close the dialog, so only its buttons do.
            // The left button just dismisses it and leaves the activity open.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    fun showTimesPicker(bean: GcodeSimpleBean) {
        val dialog = NumberPickerDialog(activity)
        // The activity finishes only through this callback, with the confirmed number as print
        // times.
        dialog.setListener(object : NumberPickerDialog.NumberConfirmListener {
            override fun onNumberConfirmed(currentTimes: Int) {
                finishWithBean(bean, currentTimes)
            }
        })
        dialog.show()
    }

    fun finishWithBean(bean: GcodeSimpleBean, currentTimes: Int?) {
        val intent = Intent()
        intent.putExtra("gcode_info", bean)
        // The times extra is added only when a number was picked. It is absent for pageFrom 47 and
        // for confirmations made without the picker.
        if (currentTimes != null) {
            intent.putExtra("gcode_info_print_times", currentTimes)
        }
        // The result must be set before finish() so the caller receives code 121 with these
        // extras.
        activity.setResult(121, intent)
        activity.finish()
    }
}
