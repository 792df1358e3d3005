/*
 * Binds a mixed list into one RecyclerView and picks both the layout and the binding from each
 * item's itemType. The list can hold upload drafts, folders, titled text rows, full-span manager
 * header rows, an unbound type-5 row and uploaded models. onCreateDefViewHolder and convert must
 * use the same type numbers: 1 is a draft, 2110 a folder, 3 a text row, 4 a header, 5 an add row,
 * and every other type is an uploaded model bound through ModelUploadHolder. loadVisibleGifs is
 * called separately with a visible position range and passes the animated thumbnails of on-screen
 * uploaded models to GifLoaderHolder for the given activity.
 */
package com.rentetia.modulemodel.module.minestorage.upload.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.GifImageBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelDraftBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import unnamed.CommonTitleItem
import unnamed.GifLoaderHolder
import unnamed.ImageFormatDetector
import unnamed.clickWithTrigger

/**
 * 已上传的模型列表适配器
 */
class ModelUploadedListV2Adapter(list: List<MultiItemEntity>, val isShowZhaomu: Boolean = true) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    companion object {
        /**
         * loadVisibleGifs in this adapter and in WorkModelListAdapter skip this item type; convert
         * and onCreateDefViewHolder have no branch of their own for it, so it takes their else
         * paths.
         */
        const val DRAFT_OCCUPY = -1
    }

    /**
     * The view type is the item's own itemType, so each data class decides its layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        return mData[position].itemType
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Null items are left unbound.
        item?.run {
            when (this.itemType) {
                // Type 1 is cast without a check, so an item reporting type 1 must be a
                // GroupModelDraftBean or the cast throws; types 2110, 3 and 4 are checked, and a
                // mismatch leaves the row unbound.
                1 -> bindDraft(
                    helper,
                    item as GroupModelDraftBean
                )

                2110 -> if (item is ModelFolderBean) {
                    bindDirectory(helper, item)
                }

                3 -> if (item is CommonTitleItem) {
                    bindTextItem(helper, item)
                }

                4 -> if (item is CommonAdapterItem) {
                    bindManagerItem(helper, item)
                }

                // The type-5 add row has no per-item content to bind.
                5 ->
                    Unit

                else -> bindUploaded(
                    helper,
                    item as GroupModelSimpleBean<SimpleUserInfo>
                )
            }
        }
    }

    fun bindDraft(helper: BaseViewHolder, item: GroupModelDraftBean) {
        val context = helper.itemView.context
        val draftImage = helper.getView<QMUIRadiusImageView2>(R.id.modelThumbnailIv)
        // setGone takes a visible flag, so the lock shows only for drafts whose share is false.
        helper.setGone(R.id.lockIv, !item.share)
        Glide.with(helper.itemView.context).asGif().load(BaseR.mipmap.m_model_upload)
            .into(helper.getView<ImageView>(R.id.draftProgressSvg))
        // The menu button is always shown for drafts, and both it and the whole item report clicks
        // through the adapter's child-click listener.
        helper.setGone(R.id.menuIv, true)
        // State 1 hides the category icon, shows the animated progress view and the in-progress
        // text; any other state counts as failed and shows the failure icon with the failed text
        // instead.
        if (item.state == 1) {
            helper.setGone(R.id.categoryIv, false)
            helper.setGone(R.id.draftProgressSvg, true)
            helper.setText(
                R.id.modelCategoryNameTv,
                context.getString(R.string.m_model_task_upload_state_progress)
            )
        } else {
            helper.setGone(R.id.categoryIv, true)
            helper.setGone(R.id.draftProgressSvg, false)
            helper.setImageResource(R.id.categoryIv, BaseR.mipmap.ic_draft_progress_fail)
            helper.setText(
                R.id.modelCategoryNameTv,
                context.getString(R.string.m_model_task_upload_state_failed)
            )
        }
        helper.setText(
            R.id.modelNameTv,
            item.name
        )
        // The default model background is passed as the fallback image for the draft thumbnail.
        ImageLoader.loadImage(
            item.thumbnail,
            draftImage,
            BaseR.drawable.bg_model_default
        )
        helper.addOnClickListener(R.id.menuIv)
        helper.addOnClickListener(R.id.modelItemLayout)

    }

    private fun bindDirectory(helper: BaseViewHolder, bean: ModelFolderBean) {
        helper.setText(R.id.nameTv, bean.name)
        helper.setText(
            R.id.countTv,
            mContext.getString(R.string.m_model_directory_model_count).format(bean.nodeCount ?: 0)
        )
        // The lock shows only when isPublic is exactly false; both true and null hide it.
        helper.setGone(R.id.lockIv, bean.isPublic == false)
        helper.addOnClickListener(R.id.menuIv)
        helper.addOnClickListener(R.id.itemDirectoryCl)
    }

    fun bindTextItem(helper: BaseViewHolder, item: CommonTitleItem) {
        // The content line is hidden when content is empty or only whitespace.
        helper.setGone(R.id.m_model_content, item.content.isNotBlank())
        helper.setText(R.id.m_model_content, item.content)
        helper.setText(R.id.m_model_title, item.title)
        // Clicks go to the item's own onClick callback rather than the adapter listener; a null
        // callback makes the click do nothing.
        helper.itemView.clickWithTrigger {
            item.onClick?.invoke()
        }
    }

    fun bindUploaded(helper: BaseViewHolder, item: GroupModelSimpleBean<SimpleUserInfo>) {

        // onCreateDefViewHolder creates a ModelUploadHolder for every type that falls to the else
        // branch here; any other holder is left unbound.
        if (helper is ModelUploadHolder) {
            helper.bindModel(item, isShowZhaomu)
        }
    }

    fun bindManagerItem(helper: BaseViewHolder, commonAdapterItem: CommonAdapterItem) {
        // The item's id is the string resource of its title.
        helper.getView<AppCompatTextView>(R.id.titleNameTv).setText(commonAdapterItem.id)
        val managerBtn = helper.getView<View>(R.id.manager_btn)
        // The manager button is visible only for a selected item.
        managerBtn.visibility =
            if (commonAdapterItem.selected) View.VISIBLE else View.GONE
        helper.addOnClickListener(R.id.manager_btn)
    }

    fun loadVisibleGifs(
        recyclerView: RecyclerView,
        activityHashCode: Int,
        firstPosition: Int,
        lastPosition: Int
    ) {
        // One Rect is reused for every item, because getGlobalVisibleRect overwrites it on each
        // call.
        val outRect = Rect()
        for (index in firstPosition..lastPosition) {
            // The first index past the end of data ends the whole scan, since every later index is
            // out of range too.
            if (data.getOrNull(index) == null) return
            // Drafts, placeholders and any item that is not a GroupModelSimpleBean have no
            // animated thumbnail to load.
            if (data[index].itemType == ModelUploadedListV2Adapter.DRAFT_OCCUPY || data[index].itemType == 1 || data[index] !is GroupModelSimpleBean<*>) {
                continue
            }
            val bean = data[index] as GroupModelSimpleBean<SimpleUserInfo>
            // Positions whose view is not laid out right now are skipped.
            val holder = recyclerView.findViewHolderForLayoutPosition(index) ?: continue
            val imageView = holder.itemView.findViewById<AppCompatImageView>(R.id.modelThumbnailIv)
                ?: continue
            // Only thumbnails that ImageFormatDetector reports as GIF are queued.
            if (!isThumbnailExists(bean.getThumbnail())) {
                continue
            }
            // 缩略图可见部分超过3/5时才加载动图
            val isVisible = imageView.getGlobalVisibleRect(outRect)
            // The visible height must exceed 3/5 of the measured height: a 200 px thumbnail needs
            // more than 120 px on screen, so exactly 120 px does not qualify.
            if (isVisible && outRect.bottom - outRect.top > imageView.measuredHeight * 3f / 5f) {
                // Each entry is keyed by the activity hash and the ImageView's own hash code.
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

    private fun isThumbnailExists(thumbnail: String?): Boolean {
        return ImageFormatDetector.isGif(thumbnail, BaseApplication.appContext)
    }

    /**
     * Create default view holder
     *
     * @param parent The parent.
     * @param viewType The view type.
     * @return A new view holder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            1 -> createBaseViewHolder(
                parent,
                R.layout.m_model_item_state_uploading
            )

            2110 -> createBaseViewHolder(
                parent,
                R.layout.m_model_item_directory
            )

            3 -> createBaseViewHolder(
                parent,
                R.layout.m_model_draft_or_upload
            )

            4 -> {
                val getView = getItemView(R.layout.m_model_item_uploaded_title, parent)
                // The cast requires the RecyclerView to use StaggeredGridLayoutManager, otherwise
                // it throws; isFullSpan makes this header row cover every column.
                val layoutParams = getView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
                // The params are set back on the view so the full-span flag takes effect.
                getView.layoutParams = layoutParams
                createBaseViewHolder(getView)
            }

            5 -> createBaseViewHolder(
                parent,
                R.layout.m_model_item_add_rep_work
            )

            else -> ModelUploadHolder(getItemView(R.layout.m_model_item_uploaded, parent))
        }
}
