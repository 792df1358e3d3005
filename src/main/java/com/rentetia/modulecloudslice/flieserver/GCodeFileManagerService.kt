/*
 * Runs as a started, unbound Android service that turns command intents into calls on one
 * GCodeUploadManager. onStartCommand creates the manager on first use, then dispatches on the
 * intent action: initialize, upload by an ID string, change one file's state by ID and operation
 * code, or delete by an ID string. Null or unrecognized actions do nothing. onDestroy releases the
 * manager.
 */
package com.rentetia.modulecloudslice.flieserver

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.rentetia.modulecloudslice.model.bean.State
import unnamed.GCodeUploadManager

class GCodeFileManagerService : Service() {
    var fileManager: GCodeUploadManager? = null

    override fun onCreate() {
        super.onCreate()
        println("----- GCodeFileManagerService onCreate -----")
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("----- GCodeFileManagerService onStartCommand -----")
        // Built once per service instance with the application context, so later intents reuse the
        // same manager.
        if (fileManager == null) {
            fileManager = GCodeUploadManager(applicationContext)
        }
        when (intent?.action) {
            ACTION_G_CODE_INIT -> {
                initialize()
            }

            ACTION_G_CODE_CREATE -> {
                val gCodeIds = intent.getStringExtra(KEY_G_CODE_IDS)
                createGCodes(gCodeIds)
            }

            ACTION_G_CODE_FILE_STATE -> {
                // Missing extras default to State.START's ordinal and ID 0; neither value is
                // validated here before being passed on.
                val operation = intent.getIntExtra(KEY_FILE_STATE, State.START.ordinal)
                val gCodeId = intent.getLongExtra(KEY_G_CODE_ID, 0L)
                updateFileState(gCodeId, operation)
            }

            ACTION_G_CODE_DEL -> {
                val gCodeIds = intent.getStringExtra(KEY_G_CODE_IDS)
                deleteGCodes(gCodeIds)
            }
        }

        // Asks the system to recreate the service and redeliver the last intent if the process is
        // killed while the service is started.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        fileManager?.release()
        super.onDestroy()
    }
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    fun initialize() {
        fileManager?.initAndStartTask()
    }

    fun createGCodes(gCodeIds: String?) {
        gCodeIds?.let {
            fileManager?.uploadGCode(it)
        }
    }

    fun updateFileState(gCodeId: Long, operation: Int) {
        fileManager?.operationGCodeFileTask(gCodeId, operation)
    }

    fun deleteGCodes(gCodeIds: String?) {
        gCodeIds?.let {
            fileManager?.deleteGCodeTasks(gCodeIds)
        }
    }

    companion object {

        const val ACTION_G_CODE_INIT = "g_code_init"
        const val ACTION_G_CODE_CREATE = "g_code_create"
        const val ACTION_G_CODE_DEL = "g_code_del"
        const val ACTION_G_CODE_FILE_STATE = "g_code_file_state"

        const val KEY_G_CODE_IDS = "gCodeIds"
        const val KEY_G_CODE_ID = "gCodeId"
        const val KEY_FILE_STATE = "operation"
    }
}
