/*
 * Builds a full-size panel view that lists the publishing tasks and attaches it to, or detaches it
 * from, a FrameLayout on request. The rows read the caller's task list directly, so after the
 * caller changes that list, refresh redraws them. Retry and remove go to the PostPublisher
 * singleton.
 */
package com.rentetia.m.group.module.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostTaskInfoBean
import java.text.DecimalFormat
import unnamed.OpenStateListener
import unnamed.PostPublisher

/**
 * The opened panel of the publishing tasks, laid over [host]: one row per task with its cover and
 * progress; a failed task can be retried or removed. Closing it reports false to [listener].
 */
class PublishContentWindow(
    context: Context,
    private val listener: OpenStateListener,
    private val tasks: ArrayList<PostTaskInfoBean>,
    private val host: FrameLayout? = null
) {
    /**
     * The host only supplies layout params; the view is attached in show.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.m_group_publish_content_page, host, false)
    private val adapter = object : BaseQuickAdapter<PostTaskInfoBean, BaseViewHolder>(R.layout.m_group_publish_content_item, tasks) {
        override fun convert(helper: BaseViewHolder, item: PostTaskInfoBean) {
            ImageLoader.display(item.getThumbnailUrl(), helper.getView(R.id.coverIv), R.mipmap.m_group_ic_upload_task)
            // A taskState of false means the task failed.
            val failed = !item.taskState
            helper.setText(R.id.titleTv, item.postInfoBean.content)
            // Progress keeps one decimal, so 42.36 shows as 42.4%.
            helper.setText(R.id.progressTv, if (failed) mContext.getString(R.string.m_group_text_upload_fail)
                else mContext.getString(R.string.m_group_text_upload_progress, DecimalFormat("0.0").format(item.taskProgress) + "%"))
            // Retry and remove show only on failed rows.
            helper.setGone(R.id.retryIv, failed)
            helper.setGone(R.id.ivClose, failed)
            // Set on every bind, so a recycled row acts on the task it now shows.
            helper.getView<View>(R.id.retryIv).setOnClickListener { PostPublisher.getInstance().resumeTask(item) }
            helper.getView<View>(R.id.ivClose).setOnClickListener { PostPublisher.getInstance().cancelTask(item) }
        }
    }

    init {
        view.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // A tap on the panel outside the rows closes it.
        view.setOnClickListener { listener.onOpenStateChanged(false) }
    }

    /** Redraws the rows from the task list. */
    fun refresh() = adapter.notifyDataSetChanged()

    /**
     * Same as refresh.
     */
    fun relayout() = refresh()

    fun show(parent: FrameLayout) {
        refresh()
        // A view that has a parent cannot be added again, so repeated show calls only refresh the
        // rows and make the view visible.
        if (view.parent == null) parent.addView(view)
        view.visibility = View.VISIBLE
    }

    fun hide(parent: FrameLayout) {
        // Only detaches the view; the listener is not told.
        parent.removeView(view)
    }

    fun showIn(parent: FrameLayout) = show(parent)

    fun hideIn(parent: FrameLayout) = hide(parent)
}
