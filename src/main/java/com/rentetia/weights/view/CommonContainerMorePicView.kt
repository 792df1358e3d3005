/*
 * Builds a horizontal picture strip inside an inflated panel and keeps track of which picture, the
 * current plane, is selected. initView creates the list once, and setBitmaps fills the adapter
 * with a copy of the given list. show2 puts the panel into the parent's content area when it is
 * not already shown. A tap goes through PicAdapter's click listener to selectPlane, which stores
 * the index and redraws every cell so only the matching position is selected, and then on to the
 * outside listener.
 */
package com.rentetia.weights.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.weights.R
import unnamed.CommonTabImgBindingImpl
import unnamed.ContainerParentView

/**
 * 多图面板: one picture a plane of the frame; tapping a picture selects its plane.
 */
class CommonContainerMorePicView(context: AppCompatActivity, parentView: ContainerParentView) :
    CommonContainerBottomBaseView(context, parentView) {

    private val binding = CommonTabImgBindingImpl.inflate(context.layoutInflater, parentView.contentLayout, false)

    private val recyclerView = RecyclerView(context)

    private var planeSelectListener: ((Int) -> Unit)? = null

    // 当前选中的面
    private var currentPlaneIndex = 0

    private val picAdapter = PicAdapter()

    fun initView() {
        // The guard keeps repeated calls from adding the list to the panel a second time; a view
        // that already has a parent can't be added again.
        if (recyclerView.parent == null) {
            recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = picAdapter
            (binding.root as ViewGroup).addView(recyclerView)
            bindHeightLimit(binding.root)
        }
    }

    fun setOnPlaneSelectListener(listener: ((Int) -> Unit)?) {
        planeSelectListener = listener
    }

    fun setBitmaps(bitmaps: List<Bitmap>) {
        // The list is copied, so later changes to the caller's list don't reach the adapter.
        picAdapter.setNewData(ArrayList(bitmaps))
    }

    fun getCurrentPlaneIndex(): Int = currentPlaneIndex

    /** Plane 0 is named 1. */
    fun getPlaneName(index: Int): String = activity.getString(R.string.action_image_name, (index + 1).toString())

    /**
     * The index is stored as given. The full refresh is needed because both the old and the new
     * selected cell change their state.
     */
    fun selectPlane(index: Int) {
        currentPlaneIndex = index
        picAdapter.notifyDataSetChanged()
    }

    override fun show2() {
        // The content area is cleared only when the panel isn't attached, so showing it again
        // leaves the shown panel as it is.
        if (!binding.root.isAttachedToWindow) {
            parentView.contentLayout.removeAllViews()
            parentView.contentLayout.addView(binding.root)
        }
        super.show2()
    }

    private inner class PicAdapter : BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.m_3dprint_more_image_item) {

        init {
            setOnItemClickListener { _, _, position ->
                selectPlane(position)
                // The listener runs after the selection is stored, so it can already read
                // getCurrentPlaneIndex.
                planeSelectListener?.invoke(position)
            }
        }

        override fun convert(helper: BaseViewHolder, item: Bitmap) {
            helper.itemView.background = BitmapDrawable(activity.resources, item)
            // The position is read at bind time and compared with the stored plane index.
            helper.itemView.isSelected = currentPlaneIndex == helper.adapterPosition
        }
    }
}
