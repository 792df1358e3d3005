/*
 * Registers with the default EventBus when constructed and turns each GroupModelUploadEvent,
 * delivered on the main thread, into a call to the one stored result callback. The callback's
 * status is 1 for a finished creation, 2 for a failed upload and 0 for progress. modelId decides
 * whether progress events report the newest draft. Callers must call destroy to unregister, since
 * init registers.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.didi.drouter.annotation.Service
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Service(function = [ModelCreateService::class])
class GroupModelCreateService : ModelCreateService {
    /**
     * Only the latest callback is kept, and events that arrive before setResultCallback is called
     * are dropped.
     */
    private var resultCallback: ((status: Int, modelName: String, pointNoId: String, modelId: Long) -> Unit)? = null
    /**
     * -1 means no model id is set; while it stays -1, every progress event reports the newest
     * draft again.
     */
    private var modelId = -1L

    init {
        // Registration happens at construction, so each instance stays subscribed until destroy is
        // called.
        EventBus.getDefault().register(this)
    }

    override fun setResultCallback(callback: (status: Int, modelName: String, pointNoId: String, modelId: Long) -> Unit) {
        resultCallback = callback
    }

    override fun setModelId(modelId: Long) {
        this.modelId = modelId
    }

    override fun destroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * 监听模型创建生命周期
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(groupModelUploadEvent: GroupModelUploadEvent) {
        if (groupModelUploadEvent.errorCode == 2) { // 创建完成
            LogUtils.e("123", "CREATE_FINISH")
            val data = groupModelUploadEvent.data
            if (data != null) {
                // Completion passes the group id as the string argument and -1 as the model id. An
                // event without data produces no callback.
                resultCallback?.invoke(1, data.name, groupModelUploadEvent.groupId.toString(), -1)
            }
        } else if (groupModelUploadEvent.errorCode == -1) { // 上传失败
            // After a failure is reported, modelId is reset to -1 so that later progress events
            // report the draft again.
            resultCallback?.invoke(2, "", groupModelUploadEvent.groupId.toString(), -1)

            // init
            modelId = -1
        } else if (groupModelUploadEvent.errorCode == 0) { // 上传进度
            if (modelId == -1L) {
                // This takes the last entry of the draft list despite the variable name, and an
                // empty list gives null and no callback.
                val first = ModelGroupUploader.getDraftList().lastOrNull()
                if (first != null
                    && resultCallback != null
                ) {
                    resultCallback?.invoke(
                        0,
                        first.name,
                        first.id.toString(),
                        first.id
                    )
                }
            }

            LogUtils.e("123", "errorCode== 0")
        }
    }

}
