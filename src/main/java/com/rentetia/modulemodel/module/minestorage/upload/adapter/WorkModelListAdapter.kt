/*
 * Shows a single-layout list of uploaded models, each bound through ModelUploadHolder and given a
 * widget-name badge. createBaseViewHolder swaps in ModelUploadHolder for the item layout. convert
 * relies on that holder and casts every item to GroupModelSimpleBean. loadVisibleGifs is called
 * with a visible position range and queues on-screen animated thumbnails with GifLoaderHolder for
 * the given activity.
 */
package com.rentetia.modulemodel.module.minestorage.upload.adapter

import android.graphics.Rect
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.imagego.core.utils.GifImageBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import unnamed.GifLoaderHolder
import unnamed.ImageFormatDetector

/**
 * 已上传的模型列表适配器
 */
class WorkModelListAdapter(list: List<MultiItemEntity>, val type: Int) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.m_model_item_uploaded, list) {


    /**
     * The adapter is built with m_model_item_uploaded as its only layout, so items get a
     * ModelUploadHolder and any other layout gets a plain holder.
     */
    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val view = getItemView(layoutResId, parent)
        return if (layoutResId == R.layout.m_model_item_uploaded) {
            ModelUploadHolder(view)
        } else BaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Null items are left unbound.
        item ?: return
        if (helper is ModelUploadHolder) {
            helper.bindModel(item as GroupModelSimpleBean<SimpleUserInfo>)
        }
        // The badge is bound for every item on any holder, and every item is cast to
        // GroupModelSimpleBean, so the list must hold only that type.
        bindWidgetName(helper, item as GroupModelSimpleBean<SimpleUserInfo>)
    }

    fun bindWidgetName(helper: BaseViewHolder, item: GroupModelSimpleBean<SimpleUserInfo>) {
        val widgetNameLength = item.widgetName.length
        // The badge shows only for a non-empty name: an empty name hides it, while a one-character
        // name shows it.
        helper.setGone(R.id.modelCountLayout, widgetNameLength > 0)
        helper.setText(R.id.modelCountTv, item.widgetName)
    }

    fun loadVisibleGifs(
        recyclerView: RecyclerView,
        activityHashCode: Int,
        firstPosition: Int,
        lastPosition: Int
    ) {
        val outRect = Rect()
        for (index in firstPosition..lastPosition) {
            // The first index past the end of data ends the scan, since every later index is out
            // of range too.
            if (data.getOrNull(index) == null) return
            // Only the -1 and 1 types are skipped before the cast, so every other item must be a
            // GroupModelSimpleBean or the cast below throws.
            if (data[index].itemType == ModelUploadedListV2Adapter.DRAFT_OCCUPY || data[index].itemType == 1) {
                continue
            }
            val bean = data[index] as GroupModelSimpleBean<SimpleUserInfo>
            // Positions whose view is not laid out right now are skipped.
            val holder = recyclerView.findViewHolderForLayoutPosition(index) ?: continue
            val imageView =
                holder.itemView.findViewById<AppCompatImageView>(R.id.modelThumbnailIv)
                    ?: continue
            // Only thumbnails that ImageFormatDetector reports as GIF are queued.
            if (!isThumbnailExists(bean.getThumbnail())) {
                continue
            }
            // 缩略图可见部分超过3/5时才加载动图
            val isVisible = imageView.getGlobalVisibleRect(outRect)
            // A 150 px thumbnail needs more than 90 px on screen; a view that is not visible at
            // all is skipped.
            if (isVisible && outRect.bottom - outRect.top > imageView.measuredHeight * 3f / 5f) {
                GifLoaderHolder.instance.addGif(
                    activityHashCode,
                    GifImageBean(
                        imageView.hashCode(),
                        bean.getThumbnail(),
                        imageView = imageView
                    )
                )
            }
        }
    }

    /**
     * The result of the GIF format check decides whether an item is queued.
     */
    private fun isThumbnailExists(thumbnail: String?): Boolean {
        return ImageFormatDetector.isGif(thumbnail, BaseApplication.appContext)
    }
}
