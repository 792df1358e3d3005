/*
 * Shows a list of records as a RecyclerView, drawing each bean with one of five data-bound layouts
 * chosen by its item type. convert picks a bind method from the holder's view type. That method
 * casts the holder's binding to the matching class, sets the bean, formats createTime, loads the
 * cover through ImageLoader and wires single-click handlers. The handlers call optional listener
 * lambdas that callers store through the setters. Each handler reads its listener field only when
 * clicked, so a listener set after binding still gets later clicks.
 */
package com.rentetia.imagemodel.list

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagemodel.R
import com.rentetia.imagemodel.bean.CameraModelInfoBean
import unnamed.MImagemodelResultCancelItemBinding
import unnamed.MImagemodelResultFailItemBinding
import unnamed.MImagemodelResultIngItemBinding
import unnamed.MImagemodelResultSuccessItemBinding
import unnamed.MImagemodelResultWaitingItemBinding
import unnamed.DateFormatUtil
import unnamed.onSingleClick

/**
 * Each bean's item type picks the layout registered in init, and the same type later reaches
 * convert as the holder's itemViewType.
 */
class CameraRvAdapter(mateList: MutableList<CameraModelInfoBean>) : BaseMultiItemQuickAdapter<CameraModelInfoBean, DataBindBaseViewHolder>(mateList) {

    private var successLayoutListener: ((CameraModelInfoBean, Int) -> Unit)? = null

    private var imageClickListener: ((CameraModelInfoBean, Int) -> Unit)? = null

    private var waitingTextListener: ((CameraModelInfoBean, Int) -> Unit)? = null

    private var detailClickListener: ((CameraModelInfoBean, Int) -> Unit)? = null

    /**
     * This public constant lets callers tag beans as waiting; 999 stays clear of the status types
     * 1 to 4.
     */
    val waitingItemType: Int = 999

    /**
     * Every type registered here needs a matching branch in convert, or its rows are inflated but
     * never bound.
     */
    init {
        addItemType(1, R.layout.m_imagemodel_result_ing_item)
        addItemType(2, R.layout.m_imagemodel_result_success_item)
        addItemType(3, R.layout.m_imagemodel_result_fail_item)
        addItemType(4, R.layout.m_imagemodel_result_cancel_item)
        addItemType(waitingItemType, R.layout.m_imagemodel_result_waiting_item)
    }

    /**
     * Examples: index 3 gives 15 and "15m"; 12 gives exactly 60 and "1h"; 14 gives 70 and "1h
     * 10m"; 24 gives 120 and "2h 0m". A negative index stays under 60 and prints as negative
     * minutes.
     */
    fun formatDuration(index: Int) : String {
        val estimatedTime = index * 5    // 假设每个任务预计耗时5分钟
        return when{
            estimatedTime < 60 -> "${estimatedTime}m"    // 少于1小时，显示为分钟
            estimatedTime > 60 -> "${estimatedTime / 60}h ${estimatedTime % 60}m"    // 大于1小时，显示为小时+  分钟
            else -> "1h"    //整点小时
        }
    }

    fun setWaitingTextListener(listener: ((CameraModelInfoBean, Int) -> Unit)?) {
        this.waitingTextListener = listener
    }

    fun setImageClickListener(listener: ((CameraModelInfoBean, Int) -> Unit)?) {
        this.imageClickListener = listener
    }

    fun setSuccessLayoutListener(listener: ((CameraModelInfoBean, Int) -> Unit)?) {
        this.successLayoutListener = listener
    }

    fun setDetailClickListener(listener: ((CameraModelInfoBean, Int) -> Unit)?) {
        this.detailClickListener = listener
    }

    /**
     * Waiting row: the image button goes to imageClickListener and the action text to
     * waitingTextListener.
     */
    fun bindWaiting(holder: DataBindBaseViewHolder, item: CameraModelInfoBean) {
        val bind:MImagemodelResultWaitingItemBinding = holder.binding as MImagemodelResultWaitingItemBinding
        bind.setBean(item)
        bind.timeTv.text = DateFormatUtil.format(item.createTime, "yyyy-MM-dd HH:mm")
        ImageLoader.loadImage(item.modelRecordCover, bind.coverIv, -1, -1, null, null)
        bind.actionIv.onSingleClick {
            // layoutPosition is read when the click happens, so the listener gets the row's
            // current position even after earlier rows were inserted or removed.
            imageClickListener?.invoke(item, holder.layoutPosition)
        }
        // The string resource gets two arguments in this order: the queue position qindex, then
        // the estimated wait that formatDuration derives from it.
        bind.waitingTimeTv.text = String.format(mContext!!.resources.getString(R.string.m_imagemodel_status_waiting_time), item.qindex, formatDuration(item.qindex))
        bind.actionTv.onSingleClick {
            waitingTextListener?.invoke(item, holder.layoutPosition)
        }
        bind.executePendingBindings()
    }

    /**
     * Cancelled row: the action text opens details through detailClickListener and the image
     * button goes to imageClickListener.
     */
    fun bindCancel(holder: DataBindBaseViewHolder, item: CameraModelInfoBean) {
        val bind: MImagemodelResultCancelItemBinding = holder.binding as MImagemodelResultCancelItemBinding
        bind.setBean(item)
        bind.timeTv.text = DateFormatUtil.format(item.createTime, "yyyy-MM-dd HH:mm")
        ImageLoader.loadImage(item.modelRecordCover, bind.coverIv, -1, -1, null, null)
        bind.actionTv.onSingleClick {
            detailClickListener?.invoke(item, holder.layoutPosition)
        }
        bind.actionIv.onSingleClick {
            imageClickListener?.invoke(item, holder.layoutPosition)
        }
        bind.executePendingBindings()
    }

    fun bindFail(holder: DataBindBaseViewHolder, item: CameraModelInfoBean) {
        val bind: MImagemodelResultFailItemBinding = holder.binding as MImagemodelResultFailItemBinding
        bind.setBean(item)
        ImageLoader.loadImage(item.modelRecordCover, bind.coverIv, -1, -1, null, null)
        bind.timeTv.text = DateFormatUtil.format(item.createTime, "yyyy-MM-dd HH:mm")
        bind.actionIv.onSingleClick {
            imageClickListener?.invoke(item, holder.layoutPosition)
        }
        // dsServiceStatus 10, 11 and 12 each pick their own reason text. Any other value,
        // including unknown codes, falls back to fail_1.
        val reason : String = when(item.dsServiceStatus){
            10 -> {
                mContext.getString(R.string.m_imagemodel_status_fail_2)
            }
            11 -> {
                mContext.getString(R.string.m_imagemodel_status_fail_3)
            }
            12 -> {
                mContext.getString(R.string.m_imagemodel_status_fail_4)
            }
            else -> {
                mContext.getString(R.string.m_imagemodel_status_fail_1)
            }
        }
        // The chosen reason is placed into the general failure template before it is shown.
        bind.reasonTv.text = String.format(mContext.getString(R.string.m_imagemodel_status_fail), reason)
        // The whole action area of a failed row opens details, as the action text does on a
        // cancelled row.
        bind.actionLayout.onSingleClick {
            detailClickListener?.invoke(item, holder.layoutPosition)
        }
        bind.executePendingBindings()
    }

    /**
     * Success row: the action area goes to successLayoutListener and the image button goes to
     * imageClickListener.
     */
    fun bindSuccess(holder: DataBindBaseViewHolder, item: CameraModelInfoBean) {
        val bind: MImagemodelResultSuccessItemBinding = holder.binding as MImagemodelResultSuccessItemBinding
        bind.setBean(item)
        bind.timeTv.text = DateFormatUtil.format(item.createTime, "yyyy-MM-dd HH:mm")
        ImageLoader.loadImage(item.modelRecordCover, bind.coverIv, -1, -1, null, null)
        bind.actionLayout.onSingleClick {
            successLayoutListener?.invoke(item, holder.layoutPosition)
        }
        bind.actionIv.onSingleClick {
            imageClickListener?.invoke(item, holder.layoutPosition)
        }
        bind.executePendingBindings()
    }

    fun bindIng(holder: DataBindBaseViewHolder, item: CameraModelInfoBean) {
        val bind: MImagemodelResultIngItemBinding = holder.binding as MImagemodelResultIngItemBinding
        bind.setBean(item)
        bind.timeTv.text = DateFormatUtil.format(item.createTime, "yyyy-MM-dd HH:mm")
        ImageLoader.loadImage(item.modelRecordCover, bind.coverIv, -1, -1, null, null)
        // serviceProcessStatus 1, 2, 5, 6 and 8 map to 20, 40, 60, 80 and 100 percent, with "%"
        // added after formatting. Any other status leaves progressTv's text as it was before this
        // bind.
        when(item.serviceProcessStatus){
            1 -> {
                bind.progressTv.text = String.format(mContext.resources.getString(R.string.m_imagemodel_status_ing), 20) + "%"
            }
            2 -> {
                bind.progressTv.text = String.format(mContext.resources.getString(R.string.m_imagemodel_status_ing), 40) + "%"
            }
            5 -> {
                bind.progressTv.text = String.format(mContext.resources.getString(R.string.m_imagemodel_status_ing), 60) + "%"
            }
            6 -> {
                bind.progressTv.text = String.format(mContext.resources.getString(R.string.m_imagemodel_status_ing), 80) + "%"
            }
            8 -> {
                bind.progressTv.text = String.format(mContext.resources.getString(R.string.m_imagemodel_status_ing), 100) + "%"
            }
        }
        // Glide loads the animated upload GIF from the base library's mipmap into loadingIv each
        // time an in-progress row is bound.
        Glide.with(mContext).asGif().load(BaseR.mipmap.m_model_upload).into(bind.loadingIv)
        bind.executePendingBindings()
    }

    /**
     * A view type that none of the branches match is left unbound.
     */
    override fun convert(helper: DataBindBaseViewHolder, item: CameraModelInfoBean) {
        when (helper.itemViewType) {
            1 -> {
                bindIng(helper, item);
            }

            2 -> {
                bindSuccess(helper, item);
            }

            3 -> {
                bindFail(helper, item);
            }

            4 -> {
                bindCancel(helper, item);
            }

            waitingItemType -> {
                bindWaiting(helper, item)
            }
        }
    }
}
