/*
 * Runs as a started, unbound service that turns intents into commands for two download managers,
 * one for single models and one for groups. onStartCommand creates both managers on the first
 * start, reads the boolean downGroup extra to pick which manager a command goes to, and dispatches
 * on the action string to a small handler. onDestroy releases whichever managers exist.
 */
package com.rentetia.modulemodel.flieserver

import android.app.Service
import android.content.Intent
import android.os.IBinder
import org.json.JSONArray
import unnamed.DownGroupManager
import unnamed.DownloadModelManager

/**
 * 模型文件服务
 */
internal class DownModelManagerService : Service() {

    /**
     * 单文件管理器
     */
    private var singleDownManager : DownloadModelManager? = null
    /**
     * 组文件管理器
     */
    private var groupDownManager : DownGroupManager? = null

    override fun onCreate() {
        super.onCreate()
        println("----- DownModelManagerService onCreate -----")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Safe calls are needed because both managers stay null until the first onStartCommand, so a
     * service destroyed before any start has nothing to release.
     */
    override fun onDestroy() {
        singleDownManager?.release()
        groupDownManager?.release()
        super.onDestroy()
    }

    /**
     * Managers are built here rather than in onCreate, and the null checks keep one instance of
     * each for the life of the service across repeated starts. A null intent or an action outside
     * the companion constants only makes sure the managers exist and does nothing else.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("----- DownModelManagerService onStartCommand -----")

        if (singleDownManager == null)  singleDownManager = DownloadModelManager()
        if (groupDownManager  == null)  groupDownManager  = DownGroupManager()

        // A missing extra or a null intent both give false, which sends per-id commands to the
        // single-model manager.
        val downGroup = intent?.getBooleanExtra("downGroup", false) ?: false

        intent?.action?.run {
            when(this) {
                INTENT_ACTION_INIT              -> initDown()

                // A missing ids or id extra becomes an empty string, which every handler below
                // rejects with its blank check before touching a manager.
                INTENT_ACTION_DOWN_ADD          -> addDownloads(downGroup, intent.getStringExtra("ids") ?: "")

                INTENT_ACTION_DOWN_PAUSE        -> pauseDown(downGroup, intent.getStringExtra("id") ?: "")
                INTENT_ACTION_DOWN_CANCEL       -> cancelDown(downGroup, intent.getStringExtra("id") ?: "")
                INTENT_ACTION_DOWN_CONTINUE     -> continueDown(downGroup, intent.getStringExtra("id") ?: "")

                INTENT_ACTION_DOWN_DELETE       -> deleteDown(downGroup, intent.getStringExtra("id") ?: "")
                INTENT_ACTION_DOWN_GROUP_DELETE -> deleteGroupDown(intent.getStringExtra("id") ?: "")

                // Unlike the other actions this one takes no id and acts on the whole manager
                // chosen by downGroup.
                INTENT_ACTION_DOWN_GROUP_ACCEPT -> acceptAll(downGroup)
            }
        }

        // With START_REDELIVER_INTENT, if the process is killed before the service stops, the
        // system restarts it and delivers the last intent again, so a redelivered command can
        // reach the managers twice.
        return START_REDELIVER_INTENT
    }
    
    /**添加列表到下载队列*/
    private fun addDownloads(downGroup: Boolean, ids: String) {
        // The ids extra must be a JSON array text; any parse error is caught and printed, so a
        // malformed list starts nothing instead of crashing the service.
        try {
            if(ids.isBlank()) return
            JSONArray(ids).run {
                // Each element is turned into text by the string template, so the number 12 in
                // [12,"7"] is passed on as "12" and the string "7" as "7"; a blank element is
                // skipped inside the start methods.
                for (i in 0 until  length()) with(get(i)) {
                    if(downGroup) startGroupDown("$this") else startModelDown("$this")
                }
            }
        }catch (ex : Throwable) {
            ex.printStackTrace()
        }
    }

    private fun acceptAll(isGroup: Boolean) {
        // The group flag decides which manager's bulk call runs; the other manager is not touched.
        if(isGroup) groupDownManager?.resumeVipTasks()
        else singleDownManager?.refreshDownloadLinks()
    }

    private fun deleteGroupDown(groupDbId: String) {
        if(groupDbId.isBlank()) return
        singleDownManager?.loadGroup(groupDbId)
    }

    /**开始下载组*/
    private fun startGroupDown(groupDbId: String) {
        if(groupDbId.isBlank()) return
        groupDownManager?.startTask(groupDbId, true)
    }
    /**开始下载模型*/
    private fun startModelDown(modelId : String) {
        if(modelId.isBlank()) return
        singleDownManager?.addTask2(modelId)
    }
    /**删除*/
    private fun deleteDown(isGroup : Boolean,dbId : String) {
        // The same blank check guards each per-id handler, so an absent id never reaches a
        // manager.
        if (dbId.isBlank()) return

        if (isGroup)  groupDownManager?.removeTask2(dbId)
        else singleDownManager?.removeTask3(dbId)
    }
    /**继续*/
    private fun continueDown(isGroup : Boolean,dbId : String) {
        if (dbId.isBlank()) return

        if (isGroup)  groupDownManager?.continueTask2(dbId)
        else singleDownManager?.continueTask3(dbId)
    }
    /**取消*/
    private fun cancelDown(isGroup : Boolean,dbId : String) {
        if (dbId.isBlank()) return

        if (isGroup)  groupDownManager?.cancelTask2(dbId)
        else singleDownManager?.cancelTask3(dbId)
    }
    /**暂停*/
    private fun pauseDown(isGroup : Boolean,dbId : String) {
        if (dbId.isBlank()) return

        if (isGroup)  groupDownManager?.pauseTask2(dbId)
        else singleDownManager?.pauseTask3(dbId)
    }
    /**初始化本地数据*/
    private fun initDown() {
        // Both managers load their local data in turn, the single-model manager first.
        singleDownManager?.initLocalData()
        groupDownManager?.initLocalData()
    }

    companion object {
        private const val INTENT_ACTION_INIT = "model_down_init"

        private const val INTENT_ACTION_DOWN_PAUSE = "model_down_pause"
        private const val INTENT_ACTION_DOWN_CANCEL = "model_down_cancel"
        private const val INTENT_ACTION_DOWN_CONTINUE = "model_down_continue"

        private const val INTENT_ACTION_DOWN_DELETE = "model_down_del"
        private const val INTENT_ACTION_DOWN_ADD = "model_down_add"
        private const val INTENT_ACTION_DOWN_GROUP_DELETE = "group_model_down_del"

        private const val INTENT_ACTION_DOWN_GROUP_ACCEPT = "group_model_down_acc"
    }
}
