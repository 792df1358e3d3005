/*
 * Shows a grid where each bean's type picks its row: 0 is a draggable picture, 1 is a more tile, 2
 * is a picture with its text layout shown, and 3 is a picture with a video badge and no remove
 * button. Every row, the more tile included, comes from a bean in the list. Clicks go to the base
 * adapter's child click callbacks. Only type 0 rows get a long press, and drags land only on type
 * 0 targets.
 */
package com.rentetia.libpicture.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libpicture.R
import unnamed.DensityUtils2
import unnamed.PositionListener
import java.util.Collections

//选择控制图片显示
class PictureAddAdapter(
    list: MutableList<PictureInfoBean>,
    private val itemWidth: Int,//item宽高
): BaseMultiItemQuickAdapter<PictureInfoBean, BaseViewHolder>(list), PositionListener {

    // 圆角半径
    private val radius = DensityUtils2.dp2px(5f)

    /**
     * Types 0, 2 and 3 share one layout and differ only in the overlays that convert toggles.
     */
    init {
        addItemType(0, R.layout.l_file_item_picture_picked_new)
        addItemType(1, R.layout.l_file_item_picture_more_new)
        addItemType(2, R.layout.l_file_item_picture_picked_new)
        addItemType(3, R.layout.l_file_item_picture_picked_new)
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
            // For [A,B,C] with origin 0 and target 2 this gives [B,C,A].
            for (i in origin until target) {
                Collections.swap(data, i, i + 1)
            }
        }
        //拖拽起始位置在被替换位置之后
        if (origin > target) {
            // For [A,B,C] with origin 2 and target 0 this gives [C,A,B].
            for (i in origin downTo (target + 1) ) {
                Collections.swap(data, i, i - 1)
            }
        }
        notifyItemMoved(origin, target)
    }

    override fun onPositionMoved(
        origin: Int,
        target: Int
    ) {
        //只有图片item可拖动-不是最后一个添加和数量按钮的
        if (getItemViewType(target) != 0) return
        // A drop onto the more tile or onto a text or video row is ignored, so those rows keep
        // their places.
        moveItem(origin, target)
    }

    override fun convert(helper: BaseViewHolder, item: PictureInfoBean) {
        // The more tile only sizes itself square and reports clicks on pictureMoreLayout.
        if (helper.itemViewType == 1) {
            helper.addOnClickListener(R.id.pictureMoreLayout)
            val moreLayout = helper.getView<ConstraintLayout>(R.id.pictureMoreLayout)
            moreLayout.layoutParams.width = itemWidth
            moreLayout.layoutParams.height = itemWidth
        } else {
            val pictureLayout = helper.getView<ConstraintLayout>(R.id.pictureLayout)
            pictureLayout.layoutParams.width = itemWidth
            pictureLayout.layoutParams.height = itemWidth
            val pictureIv = helper.getView<AppCompatImageView>(R.id.pictureIv)
            val uri = item.localUri ?: item.localPath
            // Type 2 shows the text layout, type 3 hides the remove button and shows the video
            // badge, and type 0 shows only the remove button.
            helper.setVisible(R.id.textLayout, helper.itemViewType == 2)
            helper.getView<View>(R.id.removeIv).isVisible = helper.itemViewType != 3
            helper.getView<View>(R.id.ivVideo).isVisible = helper.itemViewType == 3
            ImageLoader.showRound(
                source = uri,
                view = pictureIv,
                roundRadius = radius,
                roundType = RoundType.ALL,
                placeHolder = com.rentetia.baselibrary.R.drawable.bg_radius5_gray
            )
            helper.addOnClickListener(R.id.pictureIv)
            helper.addOnClickListener(R.id.removeIv)
            when (helper.itemViewType) {
                // Only type 0 gets a long press, which matches the rule that only type 0 targets
                // accept drops.
                0 -> helper.addOnLongClickListener(R.id.pictureIv)
                else -> {}
            }
        }
    }

}
