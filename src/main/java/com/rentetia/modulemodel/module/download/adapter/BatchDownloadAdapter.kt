/*
 * Shows download groups and single download tasks together in one list. Each row is bound through
 * data binding to its entity and to the shared view model. The init block maps view type 1 to the
 * group layout and view type 2 to the single-task layout. createBaseViewHolder gives both layouts
 * a data-binding holder, and convert picks a bind method by view type. Both bind methods register
 * the same four child click ids, so the host's child-click listener handles cancel, stop, open and
 * restart for either kind of row.
 */
package com.rentetia.modulemodel.module.download.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.libdb.bean.DownGroupDbInfo
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.modulemodel.R
import unnamed.DownloadGroupBinding
import unnamed.DownloadingListViewModel
import unnamed.ModelDownloadBindingBase

class BatchDownloadAdapter(
    val viewModel: DownloadingListViewModel,
    list: ArrayList<MultiItemEntity>
) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    /**
     * The base multi-item adapter picks a layout from each entity's item type, so every entity in
     * the list must report 1 or 2.
     */
    init {
        // 2: 单个下载任务, 1: 下载任务组
        addItemType(2, R.layout.m_model_item_download_detail)
        addItemType(1, R.layout.m_model_item_download_group_zip)
    }

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val itemView = getItemView(layoutResId, parent)
        // Any other layout gets a plain holder. The safe casts in convert then turn it into null,
        // and that row is left unbound.
        return when (layoutResId) {
            R.layout.m_model_item_download_detail -> {
                DataBindBaseViewHolder(itemView)
            }
            R.layout.m_model_item_download_group_zip -> {
                DataBindBaseViewHolder(itemView)
            }
            else -> BaseViewHolder(itemView)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        item?.let {
            when (helper.itemViewType) {
                1 -> {
                    // A holder or entity of the wrong type becomes null here, and the bind method
                    // then does nothing.
                    bindGroupInfo(helper as? DataBindBaseViewHolder, item as? DownGroupDbInfo)
                }
                2 -> {
                    bindModelInfo(helper as? DataBindBaseViewHolder, item as? DownModelInfoBean)
                }
            }
        }
    }

    /**
     * 设置单个的下载任务
     */
    fun bindModelInfo(
        helper: DataBindBaseViewHolder?,
        item: DownModelInfoBean?
    ) {
        if (helper != null && item != null) {
            // The holder's binding must be a ModelDownloadBindingBase. Otherwise nothing is set,
            // but the click ids below are still registered.
            val binding = (helper.binding as? ModelDownloadBindingBase)?.apply {
                modelInfo = item
            }?.apply {
                downloadState = viewModel
            }
            // Applying the bindings at once stops a recycled row from briefly showing the previous
            // item's task.
            binding?.executePendingBindings()
            helper.addOnClickListener(R.id.cancel)
            helper.addOnClickListener(R.id.stop)
            helper.addOnClickListener(R.id.otherOpenTv)
            helper.addOnClickListener(R.id.restartTv)
        }
    }

    /**
     *  多个的下载任务组
     */
    fun bindGroupInfo(
        helper: DataBindBaseViewHolder?,
        item: DownGroupDbInfo?
    ) {
        if (helper != null && item != null) {
            val binding = (helper.binding as? DownloadGroupBinding)?.apply {
                groupInfo = item
            }?.apply {
                downloadState = viewModel
            }
            binding?.executePendingBindings()
            helper.addOnClickListener(R.id.cancel)
            helper.addOnClickListener(R.id.stop)
            helper.addOnClickListener(R.id.otherOpenTv)
            helper.addOnClickListener(R.id.restartTv)
        }
    }
}
