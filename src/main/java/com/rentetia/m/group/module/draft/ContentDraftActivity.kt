/*
 * Lists the signed-in user's saved post drafts and lets the user open one for editing, delete one,
 * or delete them all. initView builds the toolbar, which also starts observing
 * viewModel.draftList, then wires the adapter and its click handlers, and finally calls
 * loadDraftsThen. loadDraftsThen imports drafts kept in a preference entry and in a per-user file
 * on an IO coroutine, and reloads the list on the main thread if it found any. onResume reloads
 * the list each time the screen returns to the front. Deletions pass the entry through
 * viewModel.toEditPostInfo to viewModel.submitPost and then drop the row from the adapter at once,
 * without waiting for a result.
 */
package com.rentetia.m.group.module.draft

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libdb.bean.DraftEntity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.EditPostInfoBean
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityContentDraftBinding
import unnamed.CommentTextFormatter
import unnamed.DraftStore
import unnamed.DraftUploadViewModel
import unnamed.EmojiTable
import unnamed.FileUtils
import unnamed.MessageDialog2
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.ui.R as UiR

@Router(path = "/group/contentDraft")
class ContentDraftActivity : BaseConfigActivity() {

    val binding: ActivityContentDraftBinding by lazy { ActivityContentDraftBinding.inflate(layoutInflater) }
    val viewModel: DraftUploadViewModel by viewModels()
    val adapter: MyAdapter by lazy {
        MyAdapter()
    }

    /**
     * Computed once when the activity is built. If no user is logged in, the null userId goes
     * through Kotlin's String?.plus, so the path becomes "null" followed by the separator and
     * "Circle".
     */
    private var circleDir = LoginConstant.loginTokenInfo?.userId + File.separator + "Circle"

    /**
     * Uses two view types: 111 for drafts without media and 222 for drafts with media. The type
     * chooses the row layout and decides whether a thumbnail is loaded.
     */
    inner class MyAdapter : BaseQuickAdapter<DraftEntity, BaseViewHolder>(null) {
        override fun convert(helper: BaseViewHolder, item: DraftEntity) {
            val textView: AppCompatTextView = helper.getView(R.id.m_group_tv_content)
            // Drafts with mediaType 4 show their title and open in "/group/long". Other drafts
            // show their content with mentions and emoji formatted at the text view's size. A
            // blank title or blank content falls back to the untitled-draft string.
            val contentStr: CharSequence = if (item.mediaType == 4) {
                if (item.title.isNullOrBlank()) {
                    resources.getString(BaseR.string.untitled_draft)
                } else {
                    item.title.orEmpty()
                }
            } else if (item.content.isNotBlank()) {
                CommentTextFormatter.formatMentions(
                    EmojiTable.getInstance().groupType,
                    mContext,
                    textView.textSize,
                    item.content
                )
            } else {
                resources.getString(BaseR.string.untitled_draft)
            }
            // upDateTime is read as epoch milliseconds and shown through dateFormat as month-day
            // only, so the year and time of day are dropped.
            helper.setText(R.id.cPostSendTimeTv, dateFormat.format(Date().also {
                it.time = item.upDateTime
            }))
            textView.text = contentStr
            // Taps on the menu icon reach setOnItemChildClickListener in initView rather than the
            // row click listener.
            helper.addOnClickListener(R.id.cPostMenuIv)
            if (helper.itemViewType == 222) {
                // Type 222 is only given to drafts with at least one media item, so the first item
                // is always looked at here. Its url is used, and the video's gifCover is the
                // fallback when the url is null.
                var picUrl: String? = null
                if (!item.media.isNullOrEmpty()) {
                    picUrl = item.media?.firstOrNull()?.url
                    if (item.media == null || item.media?.firstOrNull() == null || picUrl == null) {
                        picUrl = item.media?.firstOrNull()?.video?.gifCover
                    }
                    ImageLoader.display(
                        picUrl, helper.getView(R.id.m_group_iv_pic),
                        BaseR.mipmap.m_model_ic_placeholder_215x215
                    )
                }
            }
        }

        /**
         * A null media list counts as size 0, so both null and empty lists give the text-only type
         * 111.
         */
        override fun getDefItemViewType(position: Int): Int {
            val mDraftEntity: DraftEntity = data[position]
            if ((mDraftEntity.media?.size ?: 0) == 0) {
                return 111
            }
            return 222
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            if (viewType == 222) {
                return createBaseViewHolder(parent, R.layout.m_group_item_draft_single_list)
            }
            return createBaseViewHolder(parent, R.layout.m_group_item_long_post_no_pic_list)
        }
    }

    /**
     * Uses the device's default locale, so month and day digits follow that locale.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    val repository = DraftStore()
    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_group_activity_content_draft
    }

    override fun initView() {
        initToolbar()
        // Runs while the adapter is still empty, so the batch-delete button and content stay
        // hidden until the observer in initToolbar delivers data.
        updateEmptyState()

        // 设置适配器和数据
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // 设置点击监听器
        adapter.setOnItemClickListener { _, _, i ->
            val bundle = Bundle()
            // The editor receives the converted common bundle under "data" and the draft itself
            // under "draftData".
            bundle.putSerializable(
                "data",
                viewModel.toCommonBundle(adapter.data[i].commonBundleBean)
            )
            bundle.putSerializable(
                "draftData",
                viewModel.toEditPostInfo(adapter.data[i])
            )
            // Both routes use request code 111, but onActivityResult checks only the result code.
            if (adapter.data[i].mediaType == 4) {
                RouteNavigator.startRoute(
                    this,
                    DRouter.build("/group/long").putExtras(bundle),
                    111
                )
            } else {
                RouteNavigator.startRoute(
                    this,
                    DRouter.build("/group/feed").putExtras(bundle),
                    111
                )
            }
        }
        // The adapter shows this layout in the RecyclerView when it has no rows.
        adapter.setEmptyView(R.layout.m_group_item_emply, binding.recyclerView)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cPostMenuIv) {
                MessageDialog2(
                    this@ContentDraftActivity,
                    getString(BaseR.string.delete_draft),
                    "",
                    getString(UiR.string.cancel_text),
                    { dialog, _ -> dialog.dismiss() },
                    getString(BaseR.string.new_ok),
                    { dialog, _ ->
                        dialog.dismiss()
                        // The entry at position must be read before adapter.remove. Reversed, this
                        // would pass the next draft, or go out of range when the last row is
                        // deleted.
                        viewModel.submitPost(
                            this,
                            viewModel.toEditPostInfo(adapter.data[position])
                        )
                        // The row is removed locally right after submitPost is called.
                        // updateEmptyState then hides the batch-delete button if this was the last
                        // draft.
                        adapter.remove(position)
                        updateEmptyState()
                    }
                ).run {
                    // Back and outside taps cannot close the dialog, so only its cancel or confirm
                    // button ends it.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }
            }
        }

        // The callback runs only when something was imported. The ordinary load comes from
        // onResume.
        loadDraftsThen {
            viewModel.loadDraftList(this)
        }
    }

    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.apply {
            leftBackIcon.setImageResource(UiR.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger {
                finish()
            }
            title = resources.getString(BaseR.string.draft)
            setLineVisible(true)
            setRightText(resources.getString(BaseR.string.batch_delete)) {
                showDeleteAllDialog()
            }
            rightBtnText.setTextColor(
                resources.getColor(UiR.color.dn_black_EEEEEE)
            )
        }
        // Only Success replaces the rows. Any other state leaves the current list as it is.
        viewModel.draftList.observe(this) {
            if (it is NetLiveData.Success) {
                adapter.setNewData(it.data)
                updateEmptyState()
            }
        }

    }

    /**
     * The batch-delete text and contentLayout are shown exactly when the adapter holds at least
     * one draft.
     */
    fun updateEmptyState() {
        if (adapter.data.isEmpty()) {
            getTitleBar()?.rightBtnText?.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
        } else {
            getTitleBar()?.rightBtnText?.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.VISIBLE
        }
    }

    fun showDeleteAllDialog() {
        MessageDialog2(
            this,
            getString(BaseR.string.delete_all),
            "",
            getString(UiR.string.cancel_text),
            { dialog, _ -> dialog.dismiss() },
            getString(BaseR.string.new_ok),
            { dialog, _ ->
                dialog.dismiss()
                // Every row on screen is passed to submitPost one by one. setNewData(null) then
                // clears the list locally.
                adapter.data.forEach {
                    viewModel.submitPost(
                        this,
                        viewModel.toEditPostInfo(it)
                    )
                }
                adapter.setNewData(null)
                updateEmptyState()
            }
        ).run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    // Imports the long-post draft kept in preferences and the circle draft file, then runs the callback on the main thread.
    fun loadDraftsThen(callback: () -> Unit) {
        // The coroutine is tied to the activity lifecycle, so destroying the screen cancels an
        // import that is still running.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            // Falls back to an empty id, so the preference key is still built when no user is
            // logged in.
            val userId = LoginConstant.loginTokenInfo?.userId ?: ""
            // runCatching turns any parse exception into null, so a malformed stored value simply
            // means there is no draft from preferences.
            val circleDraft = runCatching {
                Gson().fromJson<EditPostInfoBean>(
                    SharePreferenceUtils(
                        this@ContentDraftActivity,
                        "LongCircleSendPostActivity$userId",
                        ""
                    ).value,
                    object : TypeToken<EditPostInfoBean>() {}.type
                )
            }.getOrNull()

            // The file named "draft" lives inside the per-user Circle directory from circleDir.
            val draftFile = File(FileUtils.getDir(applicationContext, circleDir), "draft")
            val buffer = StringBuffer()
            var fileStream: FileInputStream? = null
            var bufferedStream: BufferedInputStream? = null
            try {
                if (FileUtils.isFileExists(draftFile)) {
                    fileStream = FileInputStream(draftFile)
                    bufferedStream = BufferedInputStream(fileStream)
                    val charset = Charset.forName("utf-8")
                    // The whole file is read as UTF-8 in one go. If the file does not exist,
                    // buffer stays empty.
                    buffer.append(String(bufferedStream.readBytes(), charset))
                    bufferedStream.close()
                    fileStream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closes the streams whatever happened in the try block. Errors while closing are
                // only printed.
                try {
                    bufferedStream?.close()
                    fileStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val circleDraftNew = runCatching {
                Gson().fromJson<EditPostInfoBean>(
                    buffer.toString(),
                    object : TypeToken<EditPostInfoBean>() {}.type
                )
            }.getOrNull()

            // Each source that produced a draft is saved through saveDraftBatch and then cleared
            // through the repository, the preference entry here and the circle file below.
            if (circleDraft != null) {
                viewModel.saveDraftBatch(this@ContentDraftActivity, listOf(circleDraft), null)
                repository.clearLongCircleDraft(
                    LoginConstant.loginTokenInfo?.userId ?: "",
                    this@ContentDraftActivity
                )
            }
            if (circleDraftNew != null) {
                viewModel.saveDraftBatch(this@ContentDraftActivity, listOf(circleDraftNew), null)
                repository.removeDraft(this@ContentDraftActivity, circleDir)
            }
            // Switches to the main thread before invoking the callback, because the callback
            // drives list loading that feeds the UI.
            if (circleDraft != null || circleDraftNew != null) {
                withContext(Dispatchers.Main) {
                    callback.invoke()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result from the editor is passed up and closes this screen as well. Other results
        // leave it open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    /**
     * Runs on first show and after returning from the editor, so the list reflects changes made
     * there.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadDraftList(this)
    }

}
