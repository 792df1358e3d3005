/*
 * Backs the model and shared-model lists with four row types: ad (1), work (2), model (0) and
 * folder (TYPE_FOLDER). Only model rows get a ModelNormalHolder3, whose bindItem fills them using
 * the adapter's display flags. Folder rows are filled by bindFolderItem, and ad and work rows are
 * created but get no binding in convert. The flags are plain fields read at bind time, so changing
 * one only affects rows bound afterwards. loadGifs walks a visible range and hands cached, mostly
 * visible thumbnails to the GIF loader.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import android.graphics.Rect
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.imagego.core.utils.GifImageBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import unnamed.GifLoaderHolder

/**
 * 我的模型，共享模型
 */
class ModelNormalListAdapter2(list: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * The same value is registered in init and matched in convert, so folder beans must report it
     * as their item type.
     */
    companion object {
        /**
         * 文件夹
         */
        const val TYPE_FOLDER = 2110
    }

    var needFollow: Boolean = true
    var showLock: Boolean = false
    var author: Boolean = true
    var keyword: String = ""
    var showModelLike: Boolean = true
    var showCount: Boolean = true

    /**
     * createBaseViewHolder switches on these layouts, so a new type needs an entry in both places.
     */
    init {
        addItemType(1, R.layout.m_model_item_model_ad)
        addItemType(2, R.layout.m_model_item_model_work)
        addItemType(0, R.layout.m_model_item_model_viewstyle)
        addItemType(TYPE_FOLDER, R.layout.m_model_item_share_directory)
    }

    /**
     * Only the model layout yields a ModelNormalHolder3; every other layout, including the folder
     * layout, gets a plain BaseViewHolder.
     */
    override fun createBaseViewHolder(parent: ViewGroup?, layoutResId: Int): BaseViewHolder {
        val rootView = getItemView(layoutResId, parent)
        return when (layoutResId) {
            R.layout.m_model_item_model_ad -> {
                return BaseViewHolder(rootView)
            }
            R.layout.m_model_item_model_work -> {
                return BaseViewHolder(rootView)
            }
            R.layout.m_model_item_model_viewstyle -> {
                //模型列表默认类型
                return ModelNormalHolder3(rootView)
            }
            R.layout.m_model_item_directory -> {
                return BaseViewHolder(rootView)
            }
            else -> BaseViewHolder(rootView)
        }
    }

    /**
     * Dispatches on view type; types 1 and 2 match no branch and are left as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            // keyword, showModelLike, showLock and author are read now, so a later change needs a
            // rebind to show.
            0 -> {
                //模型item
                (helper as? ModelNormalHolder3)?.bindItem(
                    item as? GroupModelSimpleBean<SimpleUserInfo>,
                    keyword,
                    showModelLike = showModelLike,
                    showLock = showLock,
                    showAuthor = author
                )
            }
            TYPE_FOLDER -> {
                //模型集合 文件夹
                (item as? ModelFolderBean)?.let { folder ->
                    bindFolderItem(helper, folder)
                }
            }
        }
    }


    private fun bindFolderItem(helper: BaseViewHolder, bean: ModelFolderBean) {
        helper.setText(R.id.nameTv, bean.name)
        val menuIv = R.id.menuIv
        // The menu shows only when the folder's userId equals the logged-in user's id; with no
        // login the right side is null, so it matches only a folder whose userId is also null.
        helper.setGone(menuIv, bean.userId == LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId)
        // Unlike the collection adapter, the lock shows only when isPublic is exactly false, and
        // null hides it.
        helper.setGone(R.id.lockIv, bean.isPublic == false)
        // Both taps are routed to the adapter's child-click listener on every bind, even when the
        // menu is hidden.
        helper.addOnClickListener(menuIv)
        helper.addOnClickListener(R.id.itemDirectoryCl)

    }

    /**
     * 加载Gif
     */
    fun loadGifs(hashCode: Int, startPosition: Int, endPosition: Int) {
        val rect = Rect()
        // The range is inclusive, and a reversed range runs nothing.
        for (i in startPosition..endPosition) {
            // Returns at the first position past the end of the data.
            val data = data.getOrNull(i) ?: return
            // Uses the adapter's own RecyclerView; only attached rows built as ModelNormalHolder3,
            // the type 0 model rows, go further.
            val holder = recyclerView.findViewHolderForAdapterPosition(i) as? ModelNormalHolder3
            holder?.getView<AppCompatImageView>(R.id.m_model_modelThumbnailIv)?.let {
                // The cast is reached only for rows whose holder is a ModelNormalHolder3.
                val model = data as GroupModelSimpleBean<SimpleUserInfo>
                // Needs a cached thumbnail and more than three fifths of the image's height on
                // screen: 250 of 400 pixels passes, because 250 is greater than 240.
                if (holder.isThumbnailCached(model.getThumbnail())
                    && it.getGlobalVisibleRect(rect)
                    && rect.bottom - rect.top > it.measuredHeight * 3f / 5f
                ) {
                    GifLoaderHolder.getInstance().loadGif(
                        hashCode,
                        GifImageBean(
                            it.hashCode(),
                            model.getThumbnail(),
                            imageView = it,
                            gifTagView = null
                        )
                    )
                }
            }
            if (i == endPosition) {
                break
            }
        }
    }
}
