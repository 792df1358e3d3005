/*
 * Binds a list of LcdVideoInfoBean rows to one of four data-binding layouts: type 0 upload, 1
 * uploading, 2 failed and 3 normal. convert picks a bind method from the holder's view type. Each
 * bind method sets the binding's item and then flushes pending bindings. Taps on upload, uploading
 * and failed rows go to one callback set through setItemClick, which receives the item and its
 * position. Normal rows get no tap handler.
 */
package com.rentetia.moduledevices.module.print.videodelay.lcd

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import unnamed.setTriggerClick
import com.rentetia.moduledevices.R
import unnamed.LcdVideoDelayViewModel
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.LcdVideoInfoBean

class LcdVideoRvAdapter(val viewModel: LcdVideoDelayViewModel, mateList : MutableList<LcdVideoInfoBean>) : BaseMultiItemQuickAdapter<LcdVideoInfoBean, DataBindBaseViewHolder>(mateList) {

    init {
        // Each number here must equal the item type a bean reports, or that bean has no layout to
        // inflate.
        addItemType(0, R.layout.m_devices_lcd_video_delay_item_upload)
        addItemType(1, R.layout.m_devices_lcd_video_delay_item_uploading)
        addItemType(2, R.layout.m_devices_lcd_video_delay_item_fail)
        addItemType(3, R.layout.m_devices_lcd_video_delay_item)
    }

    /**
     * View types other than 0 to 3 fall to the empty branch and bind nothing.
     */
    override fun convert(helper: DataBindBaseViewHolder, item: LcdVideoInfoBean) = when (helper.itemViewType) {
        0 -> bindUploadItem(helper, item)
        1 ->  bindUploadingItem(helper,item)
        2 -> bindFailItem(helper, item)
        3 -> bindNormalItem(helper, item)
        else -> {}
    }

    fun bindNormalItem(helper: DataBindBaseViewHolder, item: LcdVideoInfoBean) {
        (helper.binding as? unnamed.LcdVideoDelayItemBinding)?.also {
            it.item = item
        }?.executePendingBindings()
    }

    fun bindFailItem(helper: DataBindBaseViewHolder, item: LcdVideoInfoBean) {
        (helper.binding as? unnamed.LcdVideoDelayItemFailBinding)?.also {
            it.item = item
            // layoutPosition is read when the row is tapped, not when it is bound, so the callback
            // gets the row's current position even after rows shift.
            it.itemLayout?.setTriggerClick {
                itemClick?.invoke(item, helper.layoutPosition)
            }
        }?.executePendingBindings()
    }

    fun bindUploadItem(helper: DataBindBaseViewHolder, item: LcdVideoInfoBean) {
        (helper.binding as? unnamed.LcdVideoDelayItemUploadBinding)?.also {
            it.item = item
            it.itemLayout?.setTriggerClick {
                itemClick?.invoke(item, helper.layoutPosition)
            }
        }?.executePendingBindings()
    }

    fun bindUploadingItem(helper: DataBindBaseViewHolder, item: LcdVideoInfoBean) {
        (helper.binding as unnamed.LcdVideoDelayItemUploadingBinding).also {
            it.item = item
            // The GIF is loaded again on every bind of an uploading row.
            Glide.with(mContext).asGif().load(mipmap.m_model_upload).into(it.thumbImage)
            it.itemLayout.setTriggerClick {
                itemClick?.invoke(item, helper.layoutPosition)
            }
        }.executePendingBindings()
    }

    /**
     * When this is null, taps do nothing. Bound rows read this field at tap time, so a later
     * setItemClick also affects rows already shown.
     */
    private var itemClick: ((LcdVideoInfoBean, Int) -> Unit)? = null
    fun setItemClick(itemClick: ((LcdVideoInfoBean, Int) -> Unit)?) {
        this.itemClick = itemClick
    }
}
