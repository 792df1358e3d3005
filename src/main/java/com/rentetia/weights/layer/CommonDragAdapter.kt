/*
 * Adapter for a sectioned, reorderable list of layers: header rows show a face title, and item
 * rows show a sticker's image or text, a visibility eye and a selection highlight. Drag callbacks
 * arrive through onPositionMoved, which reorders the backing data via moveItem, updates
 * selectedPosition and then reports the two affected sticker ids to swapListener. selectedPosition
 * is shared between moving and binding, since convert reads it to decide which row is highlighted.
 */
package com.rentetia.weights.layer

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.weights.R
import unnamed.FitDrawableRenderer as DrawableSticker
import unnamed.StickerTextView as MyTextViewSticker
import unnamed.TextDrawable as TextViewSticker
import unnamed.PositionListener
import unnamed.LayerChangeListener as StickerOperationListener
import java.util.Collections

/**
 * 页面组件拖拽适配器
 */
class CommonDragAdapter(data: MutableList<CommonLayerSectionEntity>)
    : BaseSectionQuickAdapter<CommonLayerSectionEntity, BaseViewHolder>(R.layout.m_pc_drag_item, R.layout.m_pc_drag_item_2, data), PositionListener {

    //已选的位置
    var selectedPosition = -1

    /**
     * Receives onIdChanged after each accepted move, and (-1, -1) when the move callback carries
     * no positions.
     */
    var swapListener: StickerOperationListener? = null

    /**
     *  交换
     */
    private fun moveItem(origin: Int, target: Int) {
        // Moves the item one slot at a time by adjacent swaps, so the rows in between shift by
        // one; e.g. origin 1, target 4 swaps (1,2), (2,3), (3,4), leaving the dragged item at 4
        // and the former items 2..4 at 1..3.
        if (origin < target) {
            for (i in origin until target) {
                Collections.swap(this.data, i, i + 1)
            }
        }

        if (origin > target) {
            for (i in origin downTo target + 1) {
                Collections.swap(this.data, i, i - 1)
            }
        }

        // Selection follows the dragged item when it was at origin; a selection sitting at target
        // is set to origin instead.
        if (origin == selectedPosition) {
            selectedPosition = target
        } else if (selectedPosition == target) {
            selectedPosition = origin
        }
        // One move notification matches the net effect of all the swaps, so the view animates a
        // single row.
        notifyItemMoved(origin, target)
    }

    override fun onPositionMoved(origin: Int, target: Int) {
        // Both positions -1 are passed on to the listener unchanged, without touching data.
        if (origin == -1 && target == -1) {
            swapListener?.onIdChanged(-1, -1)
        } else {
            val firstItemType = getItemViewType(0)
            // 首项类型为 1 时不允许移动到第 0 位
            if (firstItemType == 1) {
                if (target != 0) {
                    moveItem(origin, target)
                }
            } else {
                moveItem(origin, target)
            }
            // Ids are read after the move, so data[target] is the dragged sticker and data[origin]
            // the one now filling its old slot; this condition mirrors the rejected case above, so
            // a refused move reports nothing.
            if (firstItemType != 1 || target != 0) swapListener?.onIdChanged(data[origin].t.id, data[target].t.id)
        }
    }

    override fun convert(helper: BaseViewHolder, item: CommonLayerSectionEntity) {
        // Selection is decided by the holder's current adapter position compared with
        // selectedPosition.
        val isSelected = selectedPosition == helper.adapterPosition
        helper.getView<View>(R.id.selectStrokeView).visibility = (if (isSelected) View.VISIBLE else View.GONE)
        // INVISIBLE rather than GONE keeps the eye icon's space, so the row layout does not shift
        // when selected.
        helper.getView<AppCompatImageView>(R.id.eyesView).visibility = if (isSelected) View.INVISIBLE else View.VISIBLE

        val m = item.t
        // Drawable stickers show in the image view; the two text kinds show their text and
        // typeface in the text view, with the other view hidden.
        if (m is DrawableSticker) {
            helper.getView<AppCompatImageView>(R.id.imageView).setImageDrawable(m.drawable)
            helper.getView<AppCompatImageView>(R.id.imageView).visibility = View.VISIBLE
            helper.getView<AppCompatTextView>(R.id.textView).visibility = View.GONE
        } else if (m is TextViewSticker) {
            helper.getView<AppCompatTextView>(R.id.textView).text = m.text
            val typeface = m.typeface
            helper.getView<AppCompatTextView>(R.id.textView).typeface = typeface
            helper.getView<AppCompatImageView>(R.id.imageView).visibility = View.GONE
            helper.getView<AppCompatTextView>(R.id.textView).visibility = View.VISIBLE
        } else if (m is MyTextViewSticker) {
            helper.getView<AppCompatTextView>(R.id.textView).text = m.textView.text
            val typeface = m.typeface
            helper.getView<AppCompatTextView>(R.id.textView).typeface = typeface
            helper.getView<AppCompatImageView>(R.id.imageView).visibility = View.GONE
            helper.getView<AppCompatTextView>(R.id.textView).visibility = View.VISIBLE
        }
        //是否展示
        helper.getView<AppCompatImageView>(R.id.eyesView).setImageResource(if (item.t.isVisible) mipmap.m_moon_ic_eyes_open else mipmap.m_moon_ic_eyes_close)
        // Selected rows get a tinted background; others are set to transparent because view
        // holders are reused.
        if (isSelected) {
            helper.getView<View>(R.id.pictureLayout).setBackgroundColor(
                ContextCompat.getColor(mContext, R.color.c_20_00C651)
            )
        } else {
            helper.getView<View>(R.id.pictureLayout).setBackgroundColor(
                ContextCompat.getColor(mContext, com.rentetia.ui.R.color.transparent)
            )
        }
        // These registrations route taps on the four child views to the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.pictureLayout)
        helper.addOnClickListener(R.id.eyesView)
        helper.addOnClickListener(R.id.editView)
        helper.addOnClickListener(R.id.delView)
    }

    override fun convertHead(helper: BaseViewHolder, item: CommonLayerSectionEntity) {
        val title = helper.getView<AppCompatTextView>(R.id.textView)
        val s = mContext.resources.getString(R.string.action_image_name)
        // getOrNull falls back to an empty name when planeFace is outside the array, so an unknown
        // face still formats.
        title.text = String.format(s,actionImageNames.getOrNull(item.planeFace)?:"")
    }

    /**
     * Loaded once on first access, which needs mContext to be available at that point.
     */
    val actionImageNames by lazy {
        mContext.resources.getStringArray(R.array.action_image_name_face)
    }
}
