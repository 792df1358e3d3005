package unnamed

import android.app.Activity
import android.content.Intent
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.flieserver.ModelFileManagerService
import com.rentetia.modulemodel.model.bean.GroupModelDraftBean
import com.rentetia.modulemodel.module.addgroup.UploadModelV3Activity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The drafts of one model type shown at the head of an uploaded-models list: reads them from the
 * upload queue, reopens one on the upload page, deletes one through the file service, and tells
 * the list when they change (an upload finished or failed, or an edited draft came back).
 */
class DraftModelManager(
    private val fragment: BaseFragment,
    private val listener: DraftListener,
    private val type: ModelGroupType
) {

    interface DraftListener {
        /**
         * true: the list should reload; otherwise only its draft rows are replaced.
         */
        fun notifyVisible(isRefresh: Boolean?)
    }

    private val requestCode = 101

    init {
        EventBus.getDefault().register(this)
    }

    fun getDrafts(): List<GroupModelDraftBean>? {
        return ModelGroupUploader.getDraftList(type.v)
    }

    fun editDraft(draft: GroupModelDraftBean) {
        // A draft still being uploaded (state 1) cannot be reopened.
        if (draft.state == 1) {
            ToastUtils.showToast(R.string.m_model_tips_draft_progress_doing)
            return
        }
        UploadModelV3Activity.start(fragment, draft.id, requestCode, ModelCreateSourceEnum.NEW_UPLOAD_ERROR.index)
    }

    fun deleteDraft(draft: GroupModelDraftBean) {
        val context = fragment.context ?: return
        val intent = Intent(context.applicationContext, ModelFileManagerService::class.java)
        intent.action = "group_model_del"
        intent.putExtra("groupId", draft.id)
        context.startService(intent)
    }

    /**
     * The upload page's result for a reopened draft: the old draft is deleted and the list
     * reloaded. Returns whether the result was this manager's.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != this.requestCode) {
            return false
        }
        if (resultCode == Activity.RESULT_OK) {
            val draftId = data?.getLongExtra("draftId", 0L) ?: 0L
            if (draftId != 0L) {
                deleteDraft(GroupModelDraftBean(draftId))
            }
            listener.notifyVisible(true)
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupModelUploadEvent) {
        // 3 and 4: an upload failed or was kept as a draft, so the draft rows change.
        if (event.errorCode == 3 || event.errorCode == 4) {
            listener.notifyVisible(false)
        }
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
