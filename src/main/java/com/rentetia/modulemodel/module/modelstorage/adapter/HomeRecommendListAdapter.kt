/*
 * Supplies a RecyclerView list that mixes three row kinds, each with its own layout and holder:
 * type 1 rows become banners in AdvanceHolder, type 2 rows go to AdRankHolder, and type 0 rows go
 * to ModelNormalHolder3. createBaseViewHolder picks the holder from the layout, then convert binds
 * each row by view type, taking the Advance or model out of a HomeRecommendBean. Every
 * AdvanceHolder receives the listener and the single selectedKeys set when it is created, so both
 * are shared state. After scrolling, loadGifs starts GIF loading for model thumbnails that are on
 * screen.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import android.graphics.Rect
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.imagego.core.utils.GifImageBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.Advance
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import unnamed.GifLoaderHolder

/**
 * 首页 广告/模型/(排行)
 */
class HomeRecommendListAdapter(list: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Read only when an AdvanceHolder is created, so it must be set before the first banner row is
     * built; holders made earlier keep whatever listener they were given.
     */
    private var advanceListener: ((Advance) -> Unit)? = null


    /**
     * createBaseViewHolder switches on these same layouts, so a new type needs an entry in both
     * places.
     */
    init {
        addItemType(1, R.layout.m_model_item_model_work)
        addItemType(0, R.layout.m_model_item_model_viewstyle)
        addItemType(2, R.layout.m_model_item_model_work_rank)
    }


    fun setAdvanceListener(listener: (Advance) -> Unit) {
        advanceListener = listener
    }

    /** 传给广告item的key集合 **/
    val selectedKeys = mutableSetOf<String>()

    /**
     * The same selectedKeys instance goes to every banner holder, and any layout not listed gets a
     * plain BaseViewHolder.
     */
    override fun createBaseViewHolder(parent: ViewGroup?, layoutResId: Int): BaseViewHolder {
        val rootView = getItemView(layoutResId, parent)
        return when (layoutResId) {
            R.layout.m_model_item_model_work -> AdvanceHolder(rootView, advanceListener, selectedKeys)
            R.layout.m_model_item_model_viewstyle ->
                ModelNormalHolder3(rootView)
            R.layout.m_model_item_model_work_rank -> AdRankHolder(rootView)
            else -> BaseViewHolder(rootView)
        }
    }

    /**
     * A missing Advance, or an item that is not a HomeRecommendBean, binds an empty Advance()
     * instead of skipping the row; a type 0 row may pass a null model.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            1 -> {
                (helper as? AdvanceHolder)?.let {
                    //轮播图
                    val banner = (item as? HomeRecommendBean)?.advance ?: Advance()
                    it.bindBanner(banner, helper.adapterPosition)
                }
            }
            2 -> {
                (helper as? AdRankHolder)?.let {
                    val advance = (item as? HomeRecommendBean)?.advance ?: Advance()
                    it.convertModelItem(advance)
                }
            }
            0 -> {
                (helper as? ModelNormalHolder3)?.let {
                    it.bindItem((item as? HomeRecommendBean)?.model)
                }
            }
        }
    }

    /**
     * 加载Gif
     */
    fun loadGifs(hashCode: Int, startPosition: Int, endPosition: Int) {
        val rect = Rect()
        // Bounds are inclusive, and when startPosition exceeds endPosition nothing runs.
        for (i in startPosition..endPosition) {
            // Returns at the first position past the end of the list, so an endPosition beyond the
            // data is tolerated.
            val data = data.getOrNull(i) ?: return
            // Only rows attached to the adapter's RecyclerView and built as ModelNormalHolder3
            // (type 0) are considered; other rows yield null and are skipped.
            val holder = recyclerView.findViewHolderForAdapterPosition(i) as? ModelNormalHolder3
            holder?.getView<AppCompatImageView>(R.id.m_model_modelThumbnailIv)?.let {
                (data as? HomeRecommendBean)?.let { recommendBean ->
                    val thumbnail = recommendBean.model?.getThumbnail() ?: ""
                    // The thumbnail must be cached by this holder, and more than three fifths of
                    // the image view must be on screen: with measuredHeight 300, the visible rect
                    // must be taller than 180 pixels.
                    if (holder.isThumbnailCached(thumbnail)
                        && it.getGlobalVisibleRect(rect)
                        && rect.bottom - rect.top > it.measuredHeight * 3f / 5f
                    ) {
                        // The caller's hashCode goes first, and the image view's own hashCode
                        // identifies the target view.
                        GifLoaderHolder.getInstance().loadGif(
                            hashCode,
                            GifImageBean(
                                it.hashCode(),
                                thumbnail,
                                imageView = it,
                                gifTagView = null
                            )
                        )
                    }
                }
            }
            if (i == endPosition) {
                break
            }
        }
    }

    /**
     * Clears the set in place rather than replacing it, so banner holders that share the reference
     * also see it empty.
     */
    fun clearSelection() {
        selectedKeys.clear()
    }
}
