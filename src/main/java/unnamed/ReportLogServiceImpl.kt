/*
 * Implements LogReporter as a DRouter service, so callers reach it through the router rather than
 * by constructing it. bindDevice passes its arguments straight to BoxListDataController;
 * reportPost and reportLog pack their arguments into an Intent and start AppReportLogService,
 * using action "action_reply" or "action_upload" to tell the service which path to run. Both
 * report methods share extra keys for content, device and gcode info, video, pictures and the two
 * upload flags.
 */
package unnamed

import android.content.Intent
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.moduleaide.module.log.AppReportLogService
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.didi.drouter.annotation.Service
import java.util.ArrayList

/**
 * The function array names the interface under which the router looks this class up.
 */
@Service(function = [LogReporter::class])
class ReportLogServiceImpl : LogReporter {
    override fun bindDevice(deviceName: String, jwtToken: String) {
        BoxListDataController.getInstance().uploadBoxLog(deviceName, jwtToken)
    }

    override fun reportPost(
        targetId: String,
        content: String,
        pictures: ArrayList<String>,
        videoJson: String?,
        deviceInfo: String?,
        gcodeInfo: String?,
        id: String?,
        openLog: Boolean?,
        openDevice: Boolean?
    ) {
        // When appContext is null, nothing is started and no error is raised, so the reply is
        // dropped silently.
        BaseApplication.appContext?.let { context ->
            val intent = Intent(context, AppReportLogService::class.java).apply {
                action = "action_reply"
                putExtra("action_reply_targetId", targetId)
                // Nullable flags are passed as Serializable extras, null included
                putExtra("action_reply_upload_file", openLog)
                putExtra(
                    "action_params_upload_device_file",
                    openDevice
                )
                putExtra("action_reply_id", id)
                putExtra("action_log_content", content)
                putExtra("action_devices_info", deviceInfo)
                putExtra("action_gcode_info", gcodeInfo)
                // A null or empty video string both leave the key absent, so the service cannot
                // tell them apart.
                if (videoJson != null && videoJson.isNotEmpty()) {
                    putExtra("action_log_video", videoJson)
                }
                // Pictures are always attached, even when the list is empty.
                putStringArrayListExtra("action_log_pictures", pictures)
            }
            context.startService(intent)
        }
    }

    override fun reportLog(
        type: Int,
        contact: String,
        content: String,
        pictures: ArrayList<String>,
        videoJson: String?,
        deviceInfo: String?,
        gcodeInfo: String?,
        printId: String?,
        objType: Int,
        problemTypeIds: ArrayList<String>?,
        openLog: Boolean?,
        openDevice: Boolean?
    ) {
        // Same null-context behaviour as reportPost: without a context the report is silently
        // skipped.
        BaseApplication.appContext?.let { context ->
            val intent = Intent(context, AppReportLogService::class.java).apply {
                action = "action_upload"
                putExtra("action_log_contact", contact)
                putExtra("action_log_content", content)
                // objType is put as an Int extra, so the service must read it with an Int getter.
                putExtra("action_log_obj_type", objType)
                putExtra("action_devices_info", deviceInfo)
                putExtra("action_gcode_info", gcodeInfo)
                putExtra("action_log_print_id", printId)
                putExtra("action_reply_upload_file", openLog)
                putExtra(
                    "action_params_upload_device_file",
                    openDevice
                )
                if (videoJson != null && videoJson.isNotEmpty()) {
                    putExtra("action_log_video", videoJson)
                }
                // A null list omits the key entirely, while an empty list is still attached.
                if (problemTypeIds != null) {
                    putStringArrayListExtra(
                        "action_log_question_ids",
                        problemTypeIds
                    )
                }
                putStringArrayListExtra("action_log_pictures", pictures)
            }
            context.startService(intent)
        }
    }
}
