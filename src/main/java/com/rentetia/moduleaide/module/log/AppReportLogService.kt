/*
 * Takes one feedback report from a start command and sends it, either as a new report or as a
 * reply. onStartCommand reads the intent extras into a LogUploadBean and calls uploadLog or
 * replyLog. On success the callback either ends the report or, when app logs were requested, goes
 * on through updateAndBind (export) and bindLog (attach to the returned id). Every path ends in
 * finishDelFile, which resets the shared finished flag and deletes the temporary directory in
 * cachePath. Results are posted over EventBus as DeviceReportResultEventBean.
 */
package com.rentetia.moduleaide.module.log

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaide.module.feedback.viewmodel.DeviceReportResultEventBean
import com.google.gson.Gson
import unnamed.AppLogUploader
import org.greenrobot.eventbus.EventBus
import unnamed.FileUtils
import unnamed.ResultCallback2
import unnamed.SupportRepository

class AppReportLogService: Service() {

    /**
     * Makes the network calls; onDestroy clears its pending disposables.
     */
    private val uploader = SupportRepository()
    /**
     * Built on first use; onDestroy also touches it, so it is built there even if no export ran.
     */
    private val helper by lazy {
        createHelper()
    }
    // true while no report is in progress; new start commands are ignored otherwise
    private var finished = true
    /**
     * Empty until a command is accepted; finishDelFile skips deletion while it is blank.
     */
    private var cachePath = ""
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Cancels pending requests, releases the exporter and deletes the temporary directory, which
     * also sets finished back to true.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("AppReportLogService  onDestroy()")
        uploader.clearDisposables()
        helper.release()
        finishDelFile()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (finished) {
            // Worked out again for each accepted command, so every report uses the same
            // "temporary" directory.
            cachePath = FileUtils.getDirPath(BaseApplication.appContext!!, "temporary")
            val action = intent?.action
            val content = intent?.getStringExtra("action_log_content").orEmpty()
            val articlePics = intent?.getStringArrayListExtra("action_log_pictures")
            val video = intent?.getStringExtra("action_log_video")
            // A null intent or a missing extra both give 0.
            val objType = intent?.getIntExtra("action_log_obj_type",0)?:0
            // The video extra is a JSON VideoInfoBean. A null or empty string leaves media null.
            val vbean = if (!video.isNullOrEmpty()) Gson().fromJson(video, VideoInfoBean::class.java) else null
            val mPrinerInfo = intent?.getStringExtra("action_devices_info")
            val mGcodeInfo = intent?.getStringExtra("action_gcode_info").run {
                if (!this.isNullOrEmpty()) Gson().fromJson(this, GcodeInfoBean::class.java) else null
            }
            val mPrinerInfo2 = if (!mPrinerInfo.isNullOrEmpty()) Gson().fromJson(mPrinerInfo, LogPickDeviceInfoBean::class.java) else null
            val isCrash = intent?.getBooleanExtra("action_crash", false)
            val queIds = intent?.getStringArrayListExtra("action_log_question_ids")
            val bean = LogUploadBean(pictures = articlePics, deviceInfo = mPrinerInfo2, gcodeInfoBean = mGcodeInfo, content = content, media = vbean, problemTypeIds = queIds, objType = objType, isCrash = isCrash?:false)
            bean.run {
                // Crash reports always ask for the app log. Otherwise the value comes from the
                // extra and is null when the intent is null.
                this.isAppLogOpen = if (isCrash == true) true else intent?.getBooleanExtra("action_reply_upload_file", false)
                this.isDeviceLogOpen = intent?.getBooleanExtra("action_params_upload_device_file", false)
            }
            // With any other action, or a null intent, nothing is sent and finished stays true.
            when (action) {
                "action_upload" -> {
                    bean.contact = intent?.getStringExtra("action_log_contact").orEmpty()
                    bean.printId = intent?.getStringExtra("action_log_print_id")
                    uploadLog(if (mPrinerInfo != null) 2 else 1, bean)
                    finished = false
                }
                "action_reply" -> {
                    val id = intent?.getStringExtra("action_reply_id").orEmpty()
                    val targetId = intent?.getStringExtra("action_reply_targetId").orEmpty()
                    replyLog(id, targetId, bean)
                    finished = false
                }
            }
        }
        return START_NOT_STICKY
    }

    private fun createHelper(): AppLogUploader {
        val helper = AppLogUploader().apply {
            // clean up once the upload has fully completed
            setProgressListener { p ->
                if (p >= 100f) finishDelFile()
            }
        }
        return helper
    }

    private fun uploadLog(type: Int, bean: LogUploadBean) {
        // Turns both beans into Gson JSON trees. A missing bean is passed as null.
        val deviceJson = if (bean.deviceInfo != null) Gson().toJsonTree(bean.deviceInfo).asJsonObject else null
        val gcodeJson = if (bean.gcodeInfoBean != null) Gson().toJsonTree(bean.gcodeInfoBean).asJsonObject else null
        uploader.uploadDeviceLog(type, bean.objType, deviceJson, gcodeJson, bean.netUrl, bean.fileName, bean.contact, bean.content, bean.printId, bean.isCrash, bean.pictures, bean.media, bean.problemTypeIds, bean.isDeviceLogOpen, bean.isAppLogOpen, UploadCallback(bean, this))
    }

    private fun replyLog(id: String, targetId: String, bean: LogUploadBean) {
        val deviceJson = if (bean.deviceInfo != null) Gson().toJsonTree(bean.deviceInfo).asJsonObject else null
        val gcodeJson = if (bean.gcodeInfoBean != null) Gson().toJsonTree(bean.gcodeInfoBean).asJsonObject else null
        uploader.submitFeedback(targetId, id, bean.netUrl,  bean.fileName,bean.content, deviceJson, gcodeJson, bean.pictures, bean.media, bean.isDeviceLogOpen,bean.isAppLogOpen, ReplyCallback(bean, this))
    }

    /**
     * Handles the result of a new report. The first flag of the posted event is true, which tells
     * it apart from a reply.
     */
    class UploadCallback(private val bean: LogUploadBean, private val service: AppReportLogService) : ResultCallback2<Pair<String?, String?>>{

        override fun onSuccess(t: Pair<String?, String?>?) {
            if (bean.isAppLogOpen == true) {
                // Without a returned id, the export is still bound using "".
                val mId = t?.first ?: ""
                service.updateAndBind(mId, bean)
            } else {
                service.finishDelFile()
            }
            // Posted as soon as the upload succeeds, without waiting for the export or the binding
            // started above.
            EventBus.getDefault().post(DeviceReportResultEventBean(true, true, t?.second, id = t?.first))
        }

        override fun onError(code: Int, msg: String?, err: Throwable?) {
            service.finishDelFile()
            EventBus.getDefault().post(DeviceReportResultEventBean(true, false, null, msg))
        }
    }

    /**
     * Exports the log into cachePath through the helper. Only a successful export goes on to
     * binding; a failed one ends the report.
     */
    private fun updateAndBind(id: String, bean: LogUploadBean) {
        LogUtils.e("AppReportLogService  updateLogAndBind() id:$id")
        helper.exportLog(cachePath, bean) { success, _ ->
            if (success) {
                bindLog(id, bean)
            } else {
                finishDelFile()
            }
        }
    }

    /**
     * Either result ends the report. A binding failure is only logged and never posted as an
     * event.
     */
    private fun bindLog(id: String, bean: LogUploadBean) {
        LogUtils.e("AppReportLogService  bindLogById() id:$id logUrl:${bean.netUrl}")
        uploader.submitLogFile(id, bean.netUrl, bean.fileName,object : ResultCallback2<Boolean> {

            override fun onSuccess(t: Boolean?) {
                LogUtils.e("AppReportLogService  bindLogById() OnSuccess()")
                finishDelFile()
            }

            override fun onError(code: Int, msg: String?, err: Throwable?) {
                LogUtils.e("AppReportLogService  bindLogById() OnError  code:$code msg:$msg")
                finishDelFile()
            }
        })
    }

    /**
     * Can run more than once for one report, for example from the progress listener and again from
     * bindLog. Each call just sets the flag and deletes the directory.
     */
    private fun finishDelFile() {
        LogUtils.e("AppReportLogService  finishDelFile() mFinish:$finished  mCachePath:${cachePath}")
        finished = true
        if (cachePath.isNotBlank())FileUtils.deleteFile(cachePath)
    }

    /**
     * Handles the result of a reply. The event's first flag is false and it carries no id.
     */
    class ReplyCallback(
        private val bean: LogUploadBean,
        private val service: AppReportLogService
    ) : ResultCallback2<Pair<String?, String?>> {
        /**
         * Like UploadCallback, this ends the report directly when no app log is requested.
         */
        override fun onSuccess(t: Pair<String?, String?>?) {
            if (bean.isAppLogOpen == true) {
                val mId = t?.first ?: ""
                service.updateAndBind(mId, bean)
            } else {
                service.finishDelFile()
            }
            EventBus.getDefault().post(DeviceReportResultEventBean(false, true, t?.second))
        }

        override fun onError(code: Int, msg: String?, err: Throwable?) {
            service.finishDelFile()
            EventBus.getDefault().post(DeviceReportResultEventBean(false, false, null, msg))
        }

    }

    companion object
}
