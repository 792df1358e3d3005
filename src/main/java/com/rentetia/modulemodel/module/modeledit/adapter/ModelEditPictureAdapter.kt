/*
 * Binds each PictureInfoBean to an image row, first forcing the row's ClickImageView to the
 * adapter's current itemWidth and itemHeight, then loading the picture's localUri with a
 * placeholder. Every touch gesture the view reports goes to handleTouch. The constructor is
 * protected and passes 0 as the layout id to the base adapter.
 */
package com.rentetia.modulemodel.module.modeledit.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.weight.ClickImageView

/**
 * Model edit picture adapter
 *
 * @constructor Create empty Model edit picture adapter
 */
class ModelEditPictureAdapter protected constructor() : BaseQuickAdapter<PictureInfoBean, BaseViewHolder>(0) {
    companion object {
        // No callback is attached, so touches are never forwarded.
        fun ModelEditPictureAdapter.handleTouch(): ModelEditPictureAdapter.PictureEditCallback? {
            return null
        }
    }

    /**
     * Item width
     */
    var itemWidth = 0

    /**
     * Item height
     */
    var itemHeight = 0

    override fun convert(helper: BaseViewHolder, item: PictureInfoBean?) {
        // The existing layout params object is edited in place, so each bind uses whatever
        // itemWidth and itemHeight hold at that moment.
        val imageView = helper.getView<ClickImageView>(R.id.modelEditPictureIv)
        // 更新imageView的layoutParams为新的尺寸
        val params: ViewGroup.LayoutParams = imageView.layoutParams
        params.width = itemWidth
        params.height = itemHeight

        // A null item gives a null uri to ImageLoader together with the placeholder resource.
        ImageLoader.display(item?.localUri, imageView, BaseR.mipmap.m_model_ic_placeholder_215x215)

        imageView.setOnTouchClickListener(object : ClickImageView.TouchClickListener {
            // Each gesture calls handleTouch first. Long press then returns false, while double
            // tap and single tap return true.
            override fun handleLongPress(): Boolean {
                handleTouch()
                return false
            }

            override fun handleDoubleTap(): Boolean {
                handleTouch()
                return true
            }

            override fun handleSingleTapConfirmed(): Boolean {
                handleTouch()
                return true
            }
        })
    }

    /**
     * Picture edit callback
     */
    interface PictureEditCallback {

    }
}
