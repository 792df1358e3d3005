/*
 * Shows a collection list of folder rows (type 2110) and model rows (type 0); folders bind onto a
 * plain BaseViewHolder and models onto ModelNormalHolder3. Two properties steer binding: mine
 * controls the menu icon on every row, and label is passed into each model binding. Taps on the
 * menu and the folder root are registered so they reach the adapter's child-click listener.
 * loadGifs takes the RecyclerView and a visible range and starts GIF loading for model thumbnails
 * that are detected as GIFs and mostly on screen.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import android.graphics.Rect
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.imagego.core.utils.GifImageBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import unnamed.GifLoaderHolder
import unnamed.ImageFormatDetector

/**
 * 我的收藏
 */
class ModelCollectListAdapter(list: List<MultiItemEntity>, isMine: Boolean) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Setting it rebinds every row through notifyDataSetChanged, because each row reads its menu
     * visibility from this flag during binding.
     */
    var mine: Boolean = isMine
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Nothing watches this value, so a new label appears only on rows bound after the change.
     */
    var label: String = ""

    init {
        addItemType(2110, R.layout.m_model_item_directory)
        addItemType(0, R.layout.m_model_item_model_viewstyle)
    }

    /** In a grid a folder row spans every column. */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == 2110) setFullSpan(holder)
    }

    /**
     * Only the model layout gets ModelNormalHolder3; folder rows use a plain holder that
     * bindFolderItem fills.
     */
    override fun createBaseViewHolder(parent: ViewGroup?, layoutResId: Int): BaseViewHolder {
        val rootView = getItemView(layoutResId, parent)
        return when (layoutResId) {
            R.layout.m_model_item_model_viewstyle -> ModelNormalHolder3(rootView)
            else -> BaseViewHolder(rootView)
        }
    }

    /**
     * Null items are skipped, and every type other than 2110 is treated as a model; because
     * generics are erased, the cast accepts any GroupModelSimpleBean whatever its user type.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        item?.let {
            when (it.itemType) {
                2110 -> {
                    (item as? ModelFolderBean)?.let { folderBean ->
                        bindFolderItem(helper, folderBean)
                    }
                }
                else -> {
                    (item as? GroupModelSimpleBean<SimpleUserInfo>)?.let { model ->
                        bindModelItem(helper as? ModelNormalHolder3, model)
                    }
                }
            }
        }
    }

    fun bindFolderItem(helper: BaseViewHolder, bean: ModelFolderBean) {
        helper.setText(R.id.nameTv, bean.name)
        // A null nodeCount is formatted as 0.
        helper.setText(R.id.countTv, String.format(mContext.getString(R.string.m_model_directory_model_count), bean.nodeCount ?: 0))
        // setGone shows the view when the flag is true, so the menu appears only when mine is
        // true.
        helper.setGone(R.id.menuIv, mine)
        // The lock shows when isPublic is false or null and is hidden only for true.
        helper.setGone(R.id.lockIv, bean.isPublic != true)
        // Registered on each bind so that taps reach the adapter's OnItemChildClickListener.
        helper.addOnClickListener(R.id.menuIv)
        helper.addOnClickListener(R.id.itemDirectoryCl)
    }

    /**
     * Null-safe on the holder, so a model row in a holder that is not a ModelNormalHolder3 stays
     * unbound.
     */
    fun bindModelItem(helper: ModelNormalHolder3?, model: GroupModelSimpleBean<SimpleUserInfo>?) {
        helper?.bindItem(model, label)
        helper?.setGone(R.id.menuIv, mine)
        helper?.addOnClickListener(R.id.menuIv)
    }

    /**
     * 判断缩略图是否按Gif加载
     */
    fun isThumbnailLoadable(thumbnail: String?): Boolean {
        // Asks ImageFormatDetector, using the application context, whether the thumbnail is a GIF;
        // only a true result lets loadGifs load it.
        return ImageFormatDetector.isGif(thumbnail, BaseApplication.appContext)
    }

    /**
     * 加载Gif
     */
    fun loadGifs(recyclerView: RecyclerView, hashCode: Int, startPosition: Int, endPosition: Int) {
        val rect = Rect()
        // The range is inclusive, and a reversed range runs nothing.
        for (i in startPosition..endPosition) {
            // Stops at the first position past the end of the list.
            data.getOrNull(i) ?: break
            // Rows of type -1 and 1 are skipped before the bean check.
            if (data[i].itemType == -1 || data[i].itemType == 1) {
                continue
            }
            if (data.getOrNull(i) !is GroupModelSimpleBean<*>) {
                continue
            }
            // Looks up rows by layout position on the passed-in RecyclerView; rows that are not
            // laid out yield null and are skipped.
            recyclerView.findViewHolderForLayoutPosition(i)?.itemView?.findViewById<AppCompatImageView>(R.id.modelThumbnailIv)?.let {
                val model = (data[i] as GroupModelSimpleBean<*>)
                // Loads only when more than three fifths of the view's height is visible: a
                // 200-pixel image needs more than 120 visible pixels.
                if (isThumbnailLoadable(model.getThumbnail()) && it.getGlobalVisibleRect(rect) && rect.bottom - rect.top > it.measuredHeight * 3f / 5f) {
                    GifLoaderHolder.getInstance().loadGif(hashCode, GifImageBean(it.hashCode(), model.getThumbnail(), imageView = it, gifTagView = null))
                }
            }
            if (i == endPosition) {
                break
            }
        }
    }

}
