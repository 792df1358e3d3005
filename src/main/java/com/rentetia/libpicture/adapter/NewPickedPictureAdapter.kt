/*
 * Shows picked pictures in a grid, where type 0 rows bind a picture and type 1 binds a trailing
 * add tile. getItemCount adds one slot past the data while the list is non-empty and below
 * maxCount. getItemViewType and getItem map that extra position to type 1 and null. Both the add
 * tile and the first-cover tip call addListener, while picture and remove clicks go to the base
 * adapter's child click callbacks. Dragging goes through onPositionMoved, which rotates data,
 * notifies the view, then reports to moveListener.
 */
package com.rentetia.libpicture.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libpicture.R
import unnamed.DensityUtils2
import unnamed.PositionListener
import unnamed.clickWithTrigger
import java.util.Collections

//选择控制图片显示
class NewPickedPictureAdapter(
    list: MutableList<PictureInfoBean>,
    private val itemWidth: Int,//item宽高
    private val maxCount: Int,//最大个数
    private val firstCoverTip: Boolean,
): BaseMultiItemQuickAdapter<PictureInfoBean, BaseViewHolder>(list), PositionListener {

    // 圆角半径
    private val coverRadius = DensityUtils2.dp2px(5f)

    /**
     * Shared by the add tile and the cover tip, so the host gets one callback for adding or
     * replacing.
     */
    private var addListener: (() -> Unit)? = null

    init {
        addItemType(0, R.layout.l_file_item_picture_picked_new)
        addItemType(1, R.layout.l_file_item_picture_add)
    }

    /**
     * With maxCount 9, 9 pictures give 9 rows and no add tile, 3 pictures give 4 rows with the add
     * tile last, and 0 pictures give 0 rows, so not even the add tile shows.
     */
    override fun getItemCount(): Int {
        return if(data.size == maxCount){
            data.size
        }else{
            if(data.size > 0){
                data.size +1
            }else{
                0
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The extra position past the data is the add tile, so it reports type 1.
        return if(position in mData.indices) {
            mData[position].type
        } else {
            1
        }
    }

    override fun convert(helper: BaseViewHolder, item: PictureInfoBean?) {
        when (helper.itemViewType) {
            0 -> {
                // The item is null for the extra slot; bindPictureItem returns early on null.
                bindPictureItem(helper, item)
            }
            1 -> {
                bindAddItem(helper)
            }
            else -> {}
        }
    }

    /**
     * 绑定添加按钮
     */
    private fun bindAddItem(helper: BaseViewHolder) {
        val coverAddLayout = helper.getView<ConstraintLayout>(R.id.coverAddFl)
        // Width and height both take itemWidth, so the tile is square.
        coverAddLayout.layoutParams.width = itemWidth
        coverAddLayout.layoutParams.height = itemWidth

        coverAddLayout.clickWithTrigger {
            addListener?.invoke()
        }
    }

    /**
     * 绑定已选择图片
     */
    private fun bindPictureItem(helper: BaseViewHolder, item: PictureInfoBean?) {
        if (item ==null) return
        val pictureLayout = helper.getView<ConstraintLayout>(R.id.pictureLayout)
        pictureLayout.layoutParams.width = itemWidth
        pictureLayout.layoutParams.height = itemWidth
        val pictureIv = helper.getView<AppCompatImageView>(R.id.pictureIv)
        // localUri is preferred and localPath is used when it is null.
        val uri = item.localUri ?: item.localPath
        helper.setVisible(R.id.textLayout, helper.itemViewType == 2)
        ImageLoader.showRound(
            source = uri,
            view = pictureIv,
            roundRadius = coverRadius,
            roundType = RoundType.ALL,
            placeHolder = com.rentetia.baselibrary.R.drawable.bg_radius5_gray
        )
        val firstCoverTipView = helper.getView<View>(R.id.firstCoverTip)
        // The cover tip shows only at adapter position 0 and only when firstCoverTip is set.
        helper.setGone(R.id.firstCoverTip, firstCoverTip && helper.adapterPosition == 0)
        helper.setText(R.id.firstCoverTip, com.rentetia.baselibrary.R.string.m_group_text_cover_change)
        firstCoverTipView.clickWithTrigger {
            //替换封面
            addListener?.invoke()
        }

        // These ids route clicks and long presses to the listeners the host set on the base
        // adapter.
        helper.addOnClickListener(R.id.pictureIv)
        helper.addOnClickListener(R.id.removeIv)
        helper.addOnLongClickListener(R.id.pictureIv)
    }


    /**
     * Returns null for the add slot instead of indexing past the list.
     */
    override fun getItem(position: Int): PictureInfoBean? {
        return if(position in mData.indices) {
            mData[position]
        } else {
            null
        }
    }

    /**
     * 移动Item
     *
     * @param origin 拖拽起始位置
     * @param target 被替换位置
     */
    private fun moveItem(origin: Int, target: Int) {
        //拖拽起始位置在被替换位置之前
        if (origin < target) {
            // This rotates forward; for [A,B,C,D] with origin 1 and target 3 it swaps 1↔2 then
            // 2↔3, giving [A,C,D,B].
            for (i in origin until target) {
                Collections.swap(data, i, i + 1)
            }
        }
        //拖拽起始位置在被替换位置之后
        if (origin > target) {
            // This rotates backward; for [A,B,C,D] with origin 3 and target 1 it swaps 3↔2 then
            // 2↔1, giving [A,D,B,C].
            for (i in origin downTo (target + 1) ) {
                Collections.swap(data, i, i - 1)
            }
        }
        // A single move notification matches the rotation, so RecyclerView animates without
        // rebinding every row.
        notifyItemMoved(origin, target)
    }

    private var moveListener: ((Int, Int) -> Unit)? = null
    override fun onPositionMoved(origin: Int, target: Int) {
        // A drop on the add slot (target equal to data.size) is ignored, so the tile stays last.
        if (target >= data.size) return
        moveItem(origin, target)
        // This runs after the data is reordered, so the listener sees the new order.
        moveListener?.invoke(origin, target)
    }

    fun setAddListener(listener: (() -> Unit)?) {
        addListener = listener
    }

    fun setMoveListener(listener: ((Int, Int) -> Unit)?) {
        moveListener = listener
    }

}
