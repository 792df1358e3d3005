/*
 * Binds each pending upload row with its name, a default thumbnail, an animated upload GIF and a
 * status line chosen from the entity's uploadState. The state decides which status string is
 * shown, whether the progress GIF or the status icon is visible, and the flags passed for the
 * close and retry buttons. Clicks on those two buttons go to the item child click listener that
 * the fragment installs.
 */
package com.rentetia.modulemodel.module.localupload.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.State
import com.rentetia.modulemodel.R
import unnamed.FormatUtils

internal class ModelUploadingAdapter2(list: MutableList<ModelFileDBEntity>) : BaseQuickAdapter<ModelFileDBEntity, BaseViewHolder>(R.layout.m_model_item_uploading_model, list) {
    /**
     * item must be non-null, because the !! on the fileSize line throws for a null row.
     */
    override fun convert(helper: BaseViewHolder, item: ModelFileDBEntity?) {
        val context: Context = helper.itemView.context
        helper.setText(R.id.modelNameTv, item?.name)
        helper.setText(R.id.modelUploadStateTv, FormatUtils.formatFileSize(item!!.fileSize))
        helper.setImageResource(R.id.modelThumbnailIv, com.rentetia.baselibrary.R.drawable.bg_model_default)
        helper.addOnClickListener(R.id.closeBtnIv)
        helper.addOnClickListener(R.id.retryBtnTv)
        val processIv = helper.getView<AppCompatImageView>(R.id.draftProgressSvg)
        val modelStatusIv: View = helper.getView<AppCompatImageView>(R.id.modelStatus)

        // The GIF is loaded into the progress view on every bind, even for rows where that view is
        // then set to GONE.
        Glide.with(helper.itemView.context).asGif().load(com.rentetia.baselibrary.R.mipmap.m_model_upload).into(processIv)

        val resId: Int
        // uploadState stores a State ordinal, so it is compared with ordinal values. Any state
        // other than pause, completed, error or notify-error falls into the uploading branch. Only
        // the pause and error branches pass true for the retry button.
        when {
            item.uploadState == State.PAUSE.ordinal -> {
                resId = R.string.m_model_task_upload_state_pause
                processIv.visibility = View.VISIBLE
                modelStatusIv.visibility = View.INVISIBLE
                helper.setGone(R.id.closeBtnIv, true)
                helper.setGone(R.id.retryBtnTv, true)
            }
            item.uploadState == State.COMPLETED.ordinal -> {
                processIv.visibility = View.VISIBLE
                modelStatusIv.visibility = View.INVISIBLE
                resId = R.string.m_model_text_uploading_progress
                helper.setGone(R.id.closeBtnIv, true)
                helper.setGone(R.id.retryBtnTv, false)
            }
            item.uploadState == State.ERROR.ordinal || item.uploadState == State.NOTIFY_ERROR.ordinal -> {
                processIv.visibility = View.GONE
                modelStatusIv.visibility = View.VISIBLE
                resId = R.string.m_model_task_upload_state_failed
                helper.setGone(R.id.closeBtnIv, true)
                helper.setGone(R.id.retryBtnTv, true)
            }
            else -> { //upload
                processIv.visibility = View.VISIBLE
                modelStatusIv.visibility = View.INVISIBLE
                resId = R.string.m_model_text_uploading_progress
                helper.setGone(R.id.closeBtnIv, true)
                helper.setGone(R.id.retryBtnTv, false)
            }
        }

        var message: String
        if (resId == R.string.m_model_text_uploading_progress) {
            // The float progress is truncated, and exactly 100 is shown as 99. For example, 57.8
            // shows 57 and 100.0 shows 99. Completed rows also take this path, because they use
            // the same progress string.
            val progress: Int = item.progress.toInt()
            message = context.resources.getString(resId, if (progress == 100) 99 else progress)
        } else {
            message = context.resources.getString(resId)
        }
        helper.setText(R.id.modelUploadStateTv, message)
    }
}
