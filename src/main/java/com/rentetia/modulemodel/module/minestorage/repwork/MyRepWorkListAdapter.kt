/*
 * Shows repository works in a list that can be reordered by dragging. onPositionMoved reports the
 * moved pair to the move callback, then shifts the shared data list between two header-adjusted
 * positions and notifies the RecyclerView. Uploaded-item views are built as ModelUploadHolder,
 * which convert uses for binding.
 */
package com.rentetia.modulemodel.module.minestorage.repwork

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.libutils.LogUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.minestorage.upload.adapter.ModelUploadHolder
import java.util.Collections
import unnamed.PositionListener

/**
 * 仓库作品列表
 */
class MyRepWorkListAdapter(
    list: List<MultiItemEntity>
) : BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.m_model_item_uploaded, list),
    PositionListener {

    /**
     * Receives the item pair of each accepted move; null means nobody is told.
     */
    private var moveCallback: ((origin: MultiItemEntity, target: MultiItemEntity) -> Unit)? = null

    fun setMoveCallback(moveCallback: ((origin: MultiItemEntity, target: MultiItemEntity) -> Unit)?){
        this.moveCallback = moveCallback
    }

    override fun onPositionMoved(originPosition: Int, targetPosition: Int) {
        // Moves into header rows or between different item types are dropped; adapter positions
        // include headers.
        if (targetPosition < headerLayoutCount || getItemViewType(originPosition) != getItemViewType(targetPosition)) {
            return
        }

        // The callback fires only when both header-adjusted positions index data; the swaps below run
        // regardless.
        if (originPosition - headerLayoutCount in data.indices && targetPosition - headerLayoutCount in data.indices) {
            val origin = data[originPosition - headerLayoutCount]
            val target = data[targetPosition - headerLayoutCount]
            // Invoked before the swaps, so both items are read in the old order.
            moveCallback?.invoke(origin, target)
        }
        LogUtils.e("UploadModelV3Adapter move(origin:$originPosition target:$targetPosition)")
        // Neighbour swaps shift the items in between by one: with one header, origin 2 and target
        // 4 swap data 1↔2, then 2↔3, moving data 1 to data 3.
        if (originPosition < targetPosition) {
            for (j in originPosition until targetPosition) {
                // headerLayoutCount可以避免index异常
                Collections.swap(data, j - headerLayoutCount, j + 1 - headerLayoutCount)
            }
        }
        if (originPosition > targetPosition) {
            for (j in originPosition downTo targetPosition + 1) {
                // headerLayoutCount可以避免index异常
                Collections.swap(data, j - headerLayoutCount, j - 1 - headerLayoutCount)
            }
        }
        // notifyItemMoved animates the move; the two notifyItemChanged calls rebind both positions
        // with their new data.
        notifyItemMoved(originPosition, targetPosition)
        notifyItemChanged(originPosition)
        notifyItemChanged(targetPosition)
    }

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val v = getItemView(layoutResId, parent)
        // Only this layout gets a ModelUploadHolder, with its menu icon shown and given the circle
        // drawable; other layouts get a plain BaseViewHolder.
        if (layoutResId == R.layout.m_model_item_uploaded) {
            val helper = ModelUploadHolder(v)
            helper.getView<AppCompatImageView>(R.id.menuIv).visibility = View.VISIBLE
            helper.getView<AppCompatImageView>(R.id.menuIv)
                .setImageResource(R.drawable.m_model_bg_30_black_circle)
            return helper
        }
        return BaseViewHolder(v)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        item ?: return
        helper.addOnLongClickListener(R.id.modelItemLayout)
        // Binding runs only for ModelUploadHolder, and the item is cast to GroupModelSimpleBean,
        // so each item reaching one must be that type.
        val modelHolder = helper as? ModelUploadHolder
        modelHolder?.bindViewAndDownloadCounts(item as GroupModelSimpleBean<SimpleUserInfo>)
    }

}
