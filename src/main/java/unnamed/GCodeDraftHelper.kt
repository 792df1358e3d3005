/*
 * Shows a fragment's upload drafts as a vertical list of rows, keeping a drafts list from
 * GCodeUploadManager in step with the container's children by index. loadDrafts fills the list and
 * refreshList reuses, adds or trims row views to match it. Retry and delete actions start
 * GCodeFileManagerService with an intent. GCodeUploadEvent posts on the EventBus either drop rows
 * or reload everything. The listener is told whether any draft remains, and because the
 * constructor registers on the EventBus, the host must call unregisterEventBus when finished.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libdb.bean.GCodeDBEntity
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libutils.LogUtils
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.flieserver.GCodeFileManagerService
import com.rentetia.modulecloudslice.model.bean.GCodeUploadEvent
import com.rentetia.modulecloudslice.model.bean.State
import org.greenrobot.eventbus.ThreadMode
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GCodeDraftHelper(private val fragment: BaseFragment, private val modelId: String?, private val notifyListener: EmptyStateListener) {
    /**
     * Display order of the drafts; entry i must match child i of container, which removeDraft,
     * onMessageEvent and refreshList all rely on when removing by index.
     */
    private val drafts = ArrayList<GCodeDBEntity>()
    /**
     * The single view handed to the host through getView; its children are the draft rows.
     */
    private val container = LinearLayout(fragment.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Registration happens on construction, so each instance needs a matching unregisterEventBus
     * call.
     */
    init {
        EventBus.getDefault().register(this)
    }
    private fun createDraftView(context: Context, pos: Int, draft: GCodeDBEntity): View {
        // Inflated with no parent, so the row gets no layout params of its own and refreshList
        // supplies margin params when adding it.
        val view = LayoutInflater.from(context).inflate(R.layout.m_cs_item_gcode_upload_draft, null)
        bindDraftView(context, view, draft, true)
        return view
    }

    private fun bindDraftView(context: Context, contentView: View, draft: GCodeDBEntity, isCreate: Boolean) {
        LogUtils.e("GCodeDraftHelper draft.name = ${draft.name}")
        val nameTv = contentView.findViewById<AppCompatTextView>(R.id.itemGCodeNameTv)
        val nickNameTv = contentView.findViewById<AppCompatTextView>(R.id.itemAuthorNickNameTv)
        nameTv.text = draft.name
        val authorIv = contentView.findViewById<AppCompatImageView>(R.id.authorAvatarIv)
        val svgIv = contentView.findViewById<AppCompatImageView>(R.id.svgLoadingSvg)
        val removeBtn = contentView.findViewById<AppCompatImageView>(R.id.removeDraftBtn)
        // The remove button appears only for failed uploads, so a draft still uploading cannot be
        // deleted from its row.
        removeBtn.visibility = if(draft.uploadState == State.ERROR.ordinal) View.VISIBLE else View.GONE
        removeBtn.clickWithTrigger {
            showItemMenu(draft)
        }
        val retryTv = contentView.findViewById<AppCompatTextView>(R.id.itemReloadTv)
        // Retry is accepted only in the ERROR state; in any other state a toast reports that the
        // upload is still running.
        retryTv.clickWithTrigger {
            if(draft.uploadState == State.ERROR.ordinal){
                requestFileState(draft)
            }else{
                ToastUtils.showToast(R.string.m_cs_tips_draft_progress_doing)
            }
        }
        // A failed row shows the retry text and avatar icon. Error code 505 gets the
        // not-enough-space text only when detailed errors are enabled; every other case shows the
        // generic failure text.
        if(draft.uploadState == State.ERROR.ordinal){
            retryTv.visibility = View.VISIBLE
            svgIv.visibility = View.GONE
            authorIv.visibility = View.VISIBLE
            nickNameTv.text = buildString {
                if(LanguageHelper.isDetailedErrorEnabled()){
                    if(draft.errorCode != null && draft.errorCode == 505){
                        append(context.resources.getString(BaseR.string.tip_space_not_enough))
                    }else{
                        append(context.resources.getString(BaseR.string.text_upload_fail))
                    }
                }else{
                    append(context.resources.getString(BaseR.string.text_upload_fail))
                }
            }
        }else{
            // Any state other than ERROR counts as in progress: retry is hidden and the upload GIF
            // plays in svgIv.
            retryTv.visibility = View.GONE
            svgIv.visibility = View.VISIBLE
            com.bumptech.glide.Glide.with(fragment.requireContext())
                .asGif()
                .load(BaseR.mipmap.m_model_upload)
                .into(svgIv)
            authorIv.visibility = View.GONE
            // text_uploadding is treated as a format string and filled with "...".
            nickNameTv.text = context.getString(BaseR.string.text_uploadding).format("...")
        }

    }
    /**
     * Sends the g_code_file_state action with the draft's long id; the row itself is left
     * unchanged here.
     */
    private fun requestFileState(draft: GCodeDBEntity){
        val service = Intent(fragment.requireContext(), GCodeFileManagerService::class.java)
        service.action = "g_code_file_state"
        service.putExtra("gCodeId", draft.id)
        fragment.requireContext().startService(service)
    }
    /**
     * One-entry bottom menu where id 33 is the delete entry; choosing it opens the confirmation
     * dialog.
     */
    fun showItemMenu(draft: GCodeDBEntity) {
        val list = arrayListOf<LibDialogCommonItemBean>().apply {
            add(LibDialogCommonItemBean(33, 0, fragment.resources.getString(BaseR.string.delete)))
        }
        val dialog = BottomListDialog(fragment.requireActivity(), UiR.color.textNormalColor)
        dialog.showItems(list, DialogInterface.OnClickListener { di, which ->
            di.dismiss()
            when (list[which].id) {
                33 -> {
                    dialog.dismiss()
                    showDeleteDialog(draft)
                }
            }
        })
    }

    private fun showDeleteDialog(draft: GCodeDBEntity) {
        val dialog = MessageDialog2(fragment.requireContext(), fragment.resources.getString(BaseR.string.m_cs_sure_delete_model_file),
            leftClickListener = DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            }, rightClickListener = {dialog, which ->
                dialog.dismiss()
                removeDraft(draft = draft)
            })
        // Back press and outside touches cannot close the dialog, so only its two buttons end it
        // and only the right one deletes.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Finds the draft by indexOf, so it depends on GCodeDBEntity equality; a draft no longer in
     * the list returns early and no delete intent is sent.
     */
    private fun removeDraft(draft: GCodeDBEntity) {
        val pos = drafts.indexOf(draft)
        if(pos == -1){
            return
        }
        // The view is removed at the same index before the draft, so rows and drafts stay aligned.
        container.removeViewAt(pos)
        drafts.removeAt(pos)
        // The listener hears only when the last draft goes; remaining rows need no notice.
        if(drafts.isEmpty()){
            notifyListener.notifyVisible(false)
        }
        val service = Intent(fragment.requireContext().applicationContext, GCodeFileManagerService::class.java)
        service.action = "g_code_del"
        // The delete intent carries the id as a string under gCodeIds, unlike the long gCodeId
        // used for state requests.
        service.putExtra("gCodeIds", draft.id.toString())
        fragment.requireContext().startService(service)
    }

    /**
     * Reconciles the container with drafts without rebuilding it: surplus views are removed from
     * the end, existing ones are rebound in place and missing ones are inflated and appended.
     */
    fun refreshList() {
        val ids = StringBuffer()
        if(drafts.isEmpty()){
            if(container.childCount > 0){
                container.removeAllViews()
            }
        }else{
            val oldCount = container.childCount
            if(oldCount > drafts.size){ //移除一些旧的
                // step is negative here, so the range runs from drafts.size up to oldCount; with 5
                // views and 3 drafts, step is -2 and views 4 then 3 are removed.
                val step = drafts.size - oldCount
                for (i in (oldCount + step until oldCount).reversed()) {
                    container.removeViewAt(i)
                }
            }
            drafts.forEachIndexed { index, taskItem ->
                ids.append(taskItem.uploadState).append("    ")
                // Indices at or past the old child count need new rows; with 2 old views, index 2
                // onward is created.
                if(oldCount < index + 1){
                    val view = createDraftView(fragment.requireContext(), index, taskItem)
                    var layoutParams = view.layoutParams
                    if(layoutParams == null){
                        layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    // 10dp margins on left, top and right with none at the bottom, so rows are
                    // spaced by their top margins.
                    val margin = DensityUtils2.dp2px(10f)
                    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                        margin, margin, margin, 0
                    )
                    container.addView(view, layoutParams)
                }else{ //bind data
                    bindDraftView(fragment.requireContext(), container.getChildAt(index), taskItem, false)
                }
            }
        }
        LogUtils.e("GCodeDraftHelper 任务个数 = ${drafts.size}  ids = $ids")
        // Sent on every refresh, even when nothing changed, with whether any draft exists.
        notifyListener.notifyVisible(drafts.isNotEmpty())
    }

    fun getView(): View {
        return container
    }

    fun hasDrafts(): Boolean {
        return drafts.isNotEmpty()
    }

    fun loadDrafts() {
        // A null, empty or "0" model id loads every upload task; any other id loads only that
        // model's tasks.
        val localDrafts : List<GCodeDBEntity>  = if (modelId == null || modelId?.isEmpty() == true || modelId == "0") {
            GCodeUploadManager.getAllTasks().toList()
        } else {
            GCodeUploadManager.getTasksByModelId(modelId).toList()
        }
        // The refresh is skipped only when both lists are empty, so a list that has just become
        // empty still clears its rows.
        if(localDrafts.isEmpty() && drafts.isEmpty()){
            return
        }
        drafts.clear()
        drafts.addAll(localDrafts)
        refreshList()
    }
    /**
     * Returns true for request code 101 whether or not a draft matched, and false for any other
     * code. A matching draftId removes that draft and refreshes, and returning inside the loop
     * stops iteration right after the removal.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when(requestCode){
            101->{
                if(resultCode == Activity.RESULT_OK && data != null){
                    val gCodeId = data.getLongExtra("draftId", 0L)
                    drafts.forEachIndexed { index, taskItem ->
                        if(taskItem.id == gCodeId){
                            drafts.removeAt(index)
                            refreshList()
                            return true
                        }
                    }
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    interface EmptyStateListener {
        /**
         * Receives true when drafts exist and false once none are left.
         */
        fun notifyVisible(isNeedRefreshEmpty:Boolean = true)
    }
    
    /**
     * Runs on the main thread. errorCode 2 removes each listed entity found in drafts together
     * with its row at the same index; any other code reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GCodeUploadEvent) {
        if(event.errorCode == 2){
            if(event.data != null){
                for (entity in event.data!!) {
                    val index = drafts.indexOf(entity)
                    if(index != -1){
                        container.removeViewAt(index)
                        drafts.removeAt(index)
                    }
                }
                // Only an emptied list is reported here; unlike refreshList, a list that still has
                // drafts triggers no notice.
                if(drafts.isEmpty()){
                    notifyListener.notifyVisible(false)
                }
            }
        }else{
            loadDrafts()
        }
    }
}
