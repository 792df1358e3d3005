/*
 * Binds each MoonTextureBean to a square grid cell, loads its originalUrl image, and highlights
 * the cell whose adapter position equals selectedPosition. CheckView state is read from the
 * ImageSelectViewModel on every bind, so a cell shows a selection change only after it is rebound.
 */
package com.zhihu.matisse.ui

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.zhihu.matisse.R
import com.zhihu.matisse.internal.ui.widget.CheckView
import unnamed.DensityUtils2
import unnamed.ImageSelectViewModel
import unnamed.ScreenUtils2

class ImageAdapter(list: List<MoonTextureBean>, val  viewModel: ImageSelectViewModel) : BaseQuickAdapter<MoonTextureBean,BaseViewHolder>(R.layout.image_list_item,list) {

    var selectedPosition = -1

    /**
     * Fits four cells per row after 25dp is taken from the screen width; e.g. a 1080px screen
     * where dp2px(25f) returns 75 gives (1080 - 75) * 0.25 = 251.25, truncated to 251.
     */
    var itemSize = ((ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(25f)) * 0.25).toInt()


    override fun convert(helper: BaseViewHolder, item: MoonTextureBean?) {
        if (item == null){
            return
        }
        val imageIv = helper.getView<AppCompatImageView>(R.id.iconIv)
        imageIv.layoutParams?.width = itemSize
        imageIv.layoutParams?.height = itemSize
        // 设置选中效果
        imageIv.isSelected = selectedPosition == helper.adapterPosition
        ImageLoader.loadImage(item.originalUrl,imageIv)
        val checkView = helper.getView<CheckView>(R.id.checkView)
        val index = viewModel.indexOfSelected(textureBean = item)
        // An index of zero or below is treated as unselected.
        if (index > 0){
            checkView.isCountable = true
            checkView.isEnabled = true
            checkView.setCheckedNum(index)
        } else {
            // Unselected cells are disabled once selectedItems.size equals selectedIndex,
            // otherwise they stay enabled without a number.
            if (viewModel.selectedItems.size == viewModel.selectedIndex){
                checkView.isCountable = false
                checkView.isEnabled = false
            } else {
                checkView.isCountable = false
                checkView.isEnabled = true
            }
        }
    }
}
