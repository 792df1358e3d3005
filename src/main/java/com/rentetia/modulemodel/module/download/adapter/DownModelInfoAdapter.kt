/*
 * Shows downloaded models in a swipe-to-delete list. convert binds the entity through data binding
 * and picks the thumbnail: file type 0 loads the cover rounded at 5 dp with no padding, and any
 * other type shows a format icon inset by 20 dp. It then sets 10 dp margins so rows are spaced
 * evenly and only the last row keeps a bottom margin. Finally it starts the loading GIF, registers
 * the child click ids for the host's listener, and sets up the pull-out swipe menu before binding
 * the row to swipeItemManager.
 */
package com.rentetia.modulemodel.module.download.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.lib.swipelayout.SwipeLayout
import com.rentetia.lib.swipelayout.adapters.BaseQuickSwipeAdapter
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.modulemodel.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import unnamed.DensityUtils
import unnamed.DownModelInfoBinding
import unnamed.FileDownloadUtils

class DownModelInfoAdapter(list: List<DownModelInfoBean>) :
    BaseQuickSwipeAdapter<DownModelInfoBean, DataBindBaseViewHolder>(R.layout.m_model_item_down, list) {

    /**
     * Every position uses the same swipe layout id, whatever the item.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.itemSwipe
    }

    override fun convert(helper: DataBindBaseViewHolder, item: DownModelInfoBean?) {
        item?:return

        val binding = helper.binding as? DownModelInfoBinding
        binding?.modelInfo = item

        val modelThumbnailIv = helper.getView<QMUIRadiusImageView2>(R.id.modelThumbnailIv)
        modelThumbnailIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
        // Non-zero file types show a format icon from the file format instead of a remote cover.
        // The padding keeps the icon smaller than the frame.
        if (item.fileType != 0) {
            val roundPadding = DensityUtils.dpToPx(20F)
            modelThumbnailIv.setPadding(roundPadding, roundPadding, roundPadding, roundPadding)
            modelThumbnailIv.setImageDrawable(FileDownloadUtils.getFileIcon(modelThumbnailIv.context, item.fileFormat))
        }else{
            // The padding is reset because a recycled holder may still carry the 20 dp inset from
            // an icon row.
            modelThumbnailIv.setPadding(0, 0, 0, 0)
            ImageLoader.showRound(item.coverUrl, modelThumbnailIv, DensityUtils.dpToPx(5F),RoundType.ALL, com.rentetia.baselibrary.R.drawable.bg_model_default)
        }
        // 立即刷新数据
        binding?.executePendingBindings()

        val margin = helper.itemView.context.resources.getDimensionPixelOffset(com.rentetia.ui.R.dimen.dp_10)
        val params = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = margin
        params.rightMargin = margin
        params.topMargin = margin
        val index = helper.adapterPosition
        // With five items, positions 0 to 3 get a bottom margin of 0, because the next row's top
        // margin already makes the gap. Position 4 gets 10 dp, so the list ends with the same
        // spacing.
        params.bottomMargin = if (index != data.size - 1) 0 else margin

        val loadingIv = helper.getView<AppCompatImageView>(R.id.loadingIv)
        loadingIv?.run {
            // The GIF is loaded again on each bind, so a recycled row always shows the animation.
            Glide.with(helper.itemView.context).asGif().load(com.rentetia.baselibrary.R.mipmap.m_model_download).into(this)
        }
        helper.addOnClickListener(R.id.modelThumbnailIv)
        helper.addOnClickListener(R.id.sliceBtn)
        helper.addOnClickListener(R.id.downloadBtn)
        helper.addOnClickListener(R.id.menuIv)
        helper.addOnClickListener(R.id.childModelLayout)
        helper.addOnClickListener(R.id.errorTv)
        helper.addOnClickListener(R.id.restartTv)
        helper.addOnClickListener(R.id.previewOtherBtn)

        //侧滑菜单以拉出方式展开
        val swipeLayout = helper.getView<SwipeLayout>(R.id.itemSwipe)
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut)
        // The delete button inside the swipe menu is reported through the same child-click
        // listener as the other buttons.
        helper.addOnClickListener(R.id.swipeDelBtn)
        //绑定item,放在最后位置
        swipeItemManager.bindSwipeLayout(helper.itemView,helper.adapterPosition)
    }
}
