/*
 * Runs as a started, unbound service that turns intents into upload commands for a group uploader
 * and a child-model upload manager, both sharing one upload queue. The three are created lazily;
 * the two managers receive the queue when built, so touching either manager first creates the
 * queue. Most model commands read a serialized ModelFileDBEntity from the model extra and pick the
 * group uploader when isShowSub is true, otherwise the child-model manager. Results flow back from
 * the queue through a callback to notifyModelResult, which routes them with the same isShowSub
 * rule.
 */
package com.rentetia.modulemodel.flieserver

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.libutils.LogUtils
import unnamed.ChildModelUploadManager
import unnamed.ModelGroupUploader
import unnamed.ModelUploadManager

/**
 * 模型文件服务
 */
internal class ModelFileManagerService : Service() {

    // 组文件上传管理器
    private val groupManagerLazy = lazy { createGroupManager(this) }

    // 子模型文件上传管理器
    private val modelManagerLazy = lazy { createModelManager(this) }

    // 上传队列
    private val uploadQueueLazy = lazy { createUploadQueue(this) }

    /**
     * Each getter reads its lazy value, so the first access builds the object; the three getters
     * stand in for the lazy holders everywhere else in the class.
     */
    private val groupManager: ModelGroupUploader
        get() = groupManagerLazy.value

    private val modelManager: ChildModelUploadManager
        get() = modelManagerLazy.value

    private val uploadQueue : ModelUploadManager
        get() = uploadQueueLazy.value

    override fun onCreate() {
        super.onCreate()
        LogUtils.e("----- ModelFileManagerService onCreate -----")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Release order is group uploader, then the shared queue, then the child-model manager.
     */
    override fun onDestroy() {
        groupManager.release()
        uploadQueue.release()
        modelManager.releaseResources()
        super.onDestroy()
    }

    /**
     * Unknown actions and a null intent fall through the run block and change nothing;
     * START_REDELIVER_INTENT below makes the system hand the last intent back if the process dies
     * before the service stops.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.e("----- ModelFileManagerService onStartCommand ----- Intent != null:${intent != null} action:${intent?.action}")

        intent?.action?.run {
            when(this) {
                INTENT_ACTION_GROUP_INIT        -> initGroupModels()
                // A missing groupId extra yields 0, which createGroup and deleteGroupModels reject
                // through their groupId <= 0 check.
                INTENT_ACTION_GROUP_CREATE      -> createGroup(intent.getLongExtra("groupId", 0))
                INTENT_ACTION_GROUP_DELETE      -> deleteGroupModels(intent.getLongExtra("groupId", 0))

                // The is check drops an extra that is missing or not a ModelFileDBEntity, so the
                // handler only ever sees a real entity; a missing name becomes an empty string.
                INTENT_ACTION_MODEL_TEXTURE     -> with(intent.getSerializableExtra("model")) { if (this is ModelFileDBEntity) uploadTexture(intent.getStringExtra("name") ?: "", this) }
                INTENT_ACTION_OTHER_FILE        -> with(intent.getSerializableExtra("model")) { if (this is ModelFileDBEntity) uploadOtherModel(this) }

                // The operation travels as an enum ordinal; without the extra it defaults to the
                // ordinal of State.START, and a missing modelId becomes 0.
                INTENT_ACTION_MODEL_STATE       -> updateModelState(intent.getLongExtra("modelId", 0L) ,  (intent.getIntExtra("operation", State.START.ordinal)))
                // A hashCode of 0 stands for an absent extra and is never passed on.
                INTENT_ACTION_MODEL_DISCARD      -> with(intent.getIntExtra("hashCode", 0)) { if (this != 0) discardModel(this ,  intent.getBooleanExtra("isGroup", false)) }

                //上传控制
                INTENT_ACTION_MODEL_UPLOAD      -> cancelModelUpload(intent.getIntExtra("hashCode", 0))

                //添加模型
                INTENT_ACTION_MODEL_ADD_PRE     -> with(intent.getSerializableExtra("model")) { if (this is ModelFileDBEntity) preAddModel(this) }
                INTENT_ACTION_MODEL_ADD_DEL     -> with(intent.getSerializableExtra("model")) { if (this is ModelFileDBEntity) removeAddedModel(this) }
            }
        }
        return START_REDELIVER_INTENT
    }

    /**
     * The isGroup extra, not the entity, chooses which manager removes the entry with this hash
     * code.
     */
    private fun discardModel(hashCode: Int, isGroup: Boolean) {
        (if (isGroup) groupManager else modelManager).removeByHashCode(hashCode)
    }

    /**更新模型网络状态*/
    private fun updateModelState(modelId: Long, operation: Int) {
        modelManager.updateModelOperation(modelId, operation)
    }

    private fun cancelModelUpload(modelHashCode: Int) {
        // Zero is treated as no hash code, matching the default read in onStartCommand.
        if(modelHashCode == 0) return
        modelManager.uploadByHashCode(modelHashCode)
    }

    /**移除已添加模型*/
    private fun removeAddedModel(model: ModelFileDBEntity) {
        (if (model.isShowSub)  groupManager else modelManager).removeById(model.id)
    }

    /**
     * The same isShowSub routing appears in every entity-based handler below, so a model always
     * goes to the same manager for add, remove, texture and result calls.
     */
    private fun preAddModel(model: ModelFileDBEntity) {
        (if (model.isShowSub) groupManager else modelManager).updateModelFile(model)
    }

    private fun uploadOtherModel(otherModel: ModelFileDBEntity) {
        (if (otherModel.isShowSub) groupManager else modelManager).deleteModelFile(otherModel)
    }

    /**更新执行上传*/
    private fun uploadTexture(textureFile : String ,model: ModelFileDBEntity) {
        (if (model.isShowSub) groupManager else modelManager).putModelFile(textureFile, model)
    }


    /**初始化组任务*/
    private fun initGroupModels() {
        // The group tasks load first, then the child-model files; both calls force their managers,
        // and with them the shared queue, into existence.
        groupManager.loadAllGroupTask()
        modelManager.loadAllModelFiles()
    }

    /**创建任务组*/
    private fun createGroup(groupId: Long) {
        if(groupId <= 0) return
        groupManager.uploadGroup(groupId)
    }

    /**删除组*/
    private fun deleteGroupModels(groupId: Long) {
        if (groupId <= 0) return
        groupManager.delGroupTask(groupId)
    }

    /**
     * Its only caller is the upload queue's result callback, reached through handleModelResult in
     * the companion.
     */
    private fun notifyModelResult(model: ModelFileDBEntity, resultCode: Int) {
         (if (model.isShowSub) groupManager else modelManager).onModelFileResult(model, resultCode)
    }

    /**
     * The factory functions take the service as a parameter so the lazy blocks can build their
     * objects from its applicationContext and shared queue.
     */
    companion object {
        private const val INTENT_ACTION_MODEL_ADD_PRE = "model_add_pre"
        private const val INTENT_ACTION_MODEL_ADD_DEL = "model_add_del"

        private const val INTENT_ACTION_MODEL_UPLOAD      = "model_upload"

        /**
         * 模型网络状态
         */
        private const val INTENT_ACTION_MODEL_STATE = "model_file_state"

        private const val INTENT_ACTION_MODEL_DISCARD = "model_discard"

        /**
         * 贴图上传
         */
        private const val INTENT_ACTION_MODEL_TEXTURE     = "texture_upload"
        /**
         * 附件上传
         */
        private const val INTENT_ACTION_OTHER_FILE        = "other_upload"

        private const val INTENT_ACTION_GROUP_CREATE      = "group_model_create"


        private const val INTENT_ACTION_GROUP_DELETE      = "group_model_del"

        private const val INTENT_ACTION_GROUP_INIT        = "group_model_init"


        /**
         * Reading service.uploadQueue here creates the queue if it does not exist yet, so the
         * group uploader and child-model manager end up holding the same queue instance.
         */
        private fun createGroupManager(service: ModelFileManagerService) = ModelGroupUploader(
            service.applicationContext,
            service.uploadQueue
        )

        /**
         * The lambda captures the service, so each result the queue reports comes back to this
         * service's notifyModelResult and is routed by isShowSub.
         */
        private fun createUploadQueue(service: ModelFileManagerService) =
            ModelUploadManager(service.applicationContext, { model, result ->
                handleModelResult(service, model, result)
            })

        private fun handleModelResult(
                service: ModelFileManagerService,
                model: ModelFileDBEntity,
                resultCode: Int
        ) {
            service.notifyModelResult(model, resultCode)
        }

        private fun createModelManager(service: ModelFileManagerService) = ChildModelUploadManager(
            service.applicationContext,
            service.uploadQueue
        )
    }

}
