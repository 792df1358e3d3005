/*
 * Shows six alignment choices in a three-column grid and turns the chosen cell into a Gravity
 * value. Cells 0 to 2 hold the horizontal start, center and end icons, and cells 3 to 5 hold the
 * vertical ones. The icon set depends on whether widgetType is the image type. Tapping a new cell
 * moves the adapter's single selected index and reports orientation and gravity through choose.
 * selectGravity works the other way, from a gravity to a cell, and does not call choose.
 * attachToParent puts the grid into parentView.
 */
package com.rentetia.weights.view

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R
import unnamed.ViewTintUtil

/**
 * <pre>
 *     desc   : 对齐助手
 * </pre>
 */
class CommonAlignHelper (context: AppCompatActivity, private val parentView: ViewGroup, private val widgetType: Int) {

    /**
     * Receives the orientation and gravity of a cell the user taps. It is not called for
     * selections made through selectGravity or setSelectedPosition.
     */
    var choose: ((isV: Boolean, gravity: Int) -> Unit)? = null

    private val mRecyclerView: RecyclerView by lazy { createRecyclerView(context) }
    /**
     * Built through the companion so that the icon list follows widgetType. Both lazy values are
     * first forced in init.
     */
    private val mAdapter by lazy { createAdapter(this) }

    init {
        // Three columns give two rows, so position / 3 separates the horizontal row (0) from the
        // vertical row (1).
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mRecyclerView.adapter = mAdapter
    }

    companion object{

        private fun createRecyclerView(context: AppCompatActivity): RecyclerView {
            return RecyclerView(context)
        }

        private fun createAdapter(base: CommonAlignHelper): MyAdapter {
            val mAdapter = base.MyAdapter()
            //实例化Adapter
            if (base.widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index){
                // The order matters: getGravity and selectGravity assume start, center, end for
                // the horizontal row, then the same for the vertical row.
                mAdapter.setNewData(
                    arrayListOf(R.mipmap.icon_h_start_l, R.mipmap.icon_h_center_l,
                    R.mipmap.icon_h_end_l, R.mipmap.icon_v_start_l,  R.mipmap.icon_v_center_l,
                    R.mipmap.icon_v_end_l)
                )
            }else{
                mAdapter.setNewData(
                    arrayListOf(R.mipmap.icon_h_start, R.mipmap.icon_h_center,
                        R.mipmap.icon_h_end, R.mipmap.icon_v_start,  R.mipmap.icon_v_center,
                        R.mipmap.icon_v_end)
                )
            }
            return mAdapter
        }

    }

    inner class MyAdapter :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_align) {

        init {
            // Clicking the cell that is already selected does nothing, so choose fires only when
            // the selection changes.
            setOnItemClickListener { _, _, position1 ->
                if (position1 == mPosition) return@setOnItemClickListener
                setSelectedPosition(position1)
                choose?.invoke(isVerticalPosition(position1), getGravity(position1))
            }
        }

        override fun convert(helper: BaseViewHolder, item: Int) {
            bindItemView(helper,item)
        }

        /**
         * Index of the single highlighted cell. It starts at 1, the horizontal center cell.
         */
        private var mPosition = 1

        private fun bindItemView(helper: BaseViewHolder, item: Int) {
            // Compares against the holder's current adapter position, so setSelectedPosition must
            // rebind both the old and the new cell for the highlight to move.
            val selected = mPosition == helper.adapterPosition
            val view = helper.getView<AppCompatImageView>(R.id.imageSelect)
            val viewSelect = helper.getView<View>(R.id.view_select)
            view.visibility = if (selected) View.VISIBLE else View.GONE
            viewSelect.visibility = if (selected) View.VISIBLE else View.GONE
            helper.setImageResource(R.id.image, item)

            // Image-type icons get a fixed light tint after the resource is set.
            if (widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index){
                val mImageView = helper.getView<ImageView>(R.id.image)
                //设置灰色应用场景上色
                ViewTintUtil.setImageTint(mImageView, ColorStateList.valueOf(helper.itemView.context?.resources!!.getColor(
                    com.rentetia.ui.R.color.dn_black_EEEEEE)))
            }

            //设置区块背景
            val view1 = helper.getView<FrameLayout>(R.id.bgView)
            // The background drawable depends on both the widget type and whether this cell is
            // selected.
            view1.setBackgroundResource(if (widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index){
                if (selected) R.drawable.bg_image_check_light else R.drawable.bg_image_check_light_select
            }else{
                if (selected) R.drawable.bg_image_check else R.drawable.bg_image
            })
        }

        /**
         * A position equal to the current one is ignored. Otherwise the previous cell is rebound
         * to drop its highlight and the new one to show it. The position is not range-checked.
         */
        fun setSelectedPosition(position: Int) {
            if (position == mPosition) return
            val lastPosition = mPosition
            mPosition = position
            notifyItemChanged(lastPosition)
            notifyItemChanged(mPosition)
        }

    }

    val recyclerView: RecyclerView get() = mRecyclerView

    val adapter: MyAdapter get() = mAdapter

    /**
     * Example: isV true with Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL masks to BOTTOM and
     * selects cell 5. isV false with Gravity.END selects cell 2.
     */
    fun selectGravity(isV: Boolean, gravity: Int) {
        //计算选中的Position
        val position = if (isV) {
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP ->  3
                Gravity.BOTTOM -> 5
                Gravity.CENTER_VERTICAL -> 4
                else -> 4
            }
        } else {
            // The relative mask keeps the layout-direction bit, so START and END match. A plain
            // LEFT or RIGHT matches neither and falls to center cell 1, as does any value not
            // listed.
            when (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                Gravity.START -> 0
                Gravity.END -> 2
                Gravity.CENTER_HORIZONTAL -> 1
                else -> 1
            }
        }
        adapter.setSelectedPosition(position)
    }

    /**
     * Only positions 3 to 5 give row 1 and count as vertical. All others are treated as
     * horizontal.
     */
    private fun isVerticalPosition(position: Int) = position / 3 == 1

    /**
     * The column, position % 3, picks start, center or end. Example: 3 gives TOP centered
     * horizontally, 4 gives CENTER, and 2 gives END centered vertically. The center column returns
     * full CENTER in both rows.
     */
    fun getGravity(position: Int): Int {
        if (isVerticalPosition(position)) {
            //竖向排布
            return when (position % 3) {
                0 -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
                2 -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                else -> Gravity.CENTER
            }
        }
        //横向方向排布
        return when (position % 3) {
            0 -> Gravity.START or Gravity.CENTER_VERTICAL
            2 -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.CENTER
        }
    }

    fun attachToParent() {
        // Runs only when the grid is not in a window. It then clears every child of parentView, so
        // any view already placed there is removed.
        if (mRecyclerView.isAttachedToWindow.not()){
            parentView.removeAllViews()
            parentView.addView(mRecyclerView)
        }
    }
}
