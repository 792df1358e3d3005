/*
 * Shows slice profiles as cards that can switch into a multi-select edit mode. Each bean carries
 * its own hasSelected flag, while selectedCount keeps a running total. toggleSelection,
 * toggleSelectAll and clearSelection change both together and return a pair: the count and whether
 * every item is selected. editMode decides at bind time whether the checkbox or the menu icon
 * shows and how far the card is shifted. setEditMode and setSelectedCount neither refresh rows nor
 * touch flags, so callers must notify the adapter and keep the count matching the flags.
 */
package com.rentetia.modulecloudslice.module.setting.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.PaintDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import com.rentetia.ui.R.color
import unnamed.DensityUtils
import unnamed.PrintParamRules
import unnamed.ScreenUtils
import unnamed.TimeFormatUtils

class SliceProfileInfoChooseAdapter(list: MutableList<SliceProfileBean>, limitNum: Int):BaseQuickAdapter<SliceProfileBean, BaseViewHolder>(R.layout.m_cs_slice_profile_choose_item_layout,list){
    var editMode: Boolean = false
        private set
    /**
     * Must equal the number of beans with hasSelected set, since the toggles only add or subtract
     * one and clearSelection trusts it.
     */
    var selectedCount: Int = 0
        private set
    var limitNum: Int = limitNum
        private set
    /**
     * Computed once at construction: the screen width at that moment minus 24dp.
     */
    val itemWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(24f)
    val normalMarginStart = DensityUtils.dp2px(12f)
    /**
     * In edit mode the card's start margin grows from 12dp to 47dp, moving it 35dp to the right.
     */
    val editMarginStart = DensityUtils.dp2px(47f)
    private fun applyItemBackground(helper: BaseViewHolder) {
        // A PaintDrawable already set on a recycled view is kept; any other background is replaced
        // by the rounded card.
        if (helper.getView<View>(R.id.profileContainerView).background != null
            && helper.getView<View>(R.id.profileContainerView).background is PaintDrawable
        ) {
            return
        }

        val bgColor = ContextCompat.getColor(helper.itemView.context, color.dn_white_32353E)
        val radius = DensityUtils.dp2px(8f).toFloat()
        val paintDrawable = PaintDrawable(bgColor).apply {
            setCornerRadii(FloatArray(8) { radius })
        }

        helper.getView<View>(R.id.profileContainerView).background = paintDrawable
    }

    fun toggleSelection(item: SliceProfileBean, position: Int): Pair<Int, Boolean> {

        // The flag is flipped and the count moved by one, and the data index is offset by
        // headerLayoutCount to reach the adapter position. For example, with 3 items and 2
        // selected, selecting the third returns (3, true).
        item.hasSelected = !item.hasSelected
        if (item.hasSelected) {
            selectedCount++
        } else {
            selectedCount--
        }
        // 通知对应Item数据改变，刷新该Item
        notifyItemChanged(position + headerLayoutCount)
        return Pair(selectedCount, selectedCount == data.size)
    }

    /**
     * 全选/反选逻辑
     * @return Pair<Int, Boolean>：第一个值表示选中数量，第二个值表示是否达到数据源大小
     */
    fun toggleSelectAll(): Pair<Int, Boolean> {
        // 判断当前是否已全选（选中数量等于总Item数）
        val newState = selectedCount != data.size
        // 遍历所有原始数据，更新选中状态
        data.forEach { it.hasSelected = newState }
        // 根据最终状态更新选中数量（全选→总数，反选→0）
        selectedCount = if (newState) data.size else 0
        // 通知Adapter刷新所有Item（全选/反选都需要全量刷新）
        notifyDataSetChanged()
        // With 5 items and 2 selected, all 5 become selected and the result is (5, true); a second
        // call clears them and returns (0, false). On an empty list it returns (0, true).
        return Pair(selectedCount, selectedCount == data.size)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: SliceProfileBean?) {
        if (item == null) return
        helper.setText(R.id.profileNameTv,item.name)
        helper.setText(R.id.profileTimeTv,helper.itemView.context.getString(R.string.m_cs_profile_time_tv)+ TimeFormatUtils.formatTime(mContext, item.createTime))
        // Same layer-height rule as the profile list: DLP devices use the LCD key and format,
        // other devices use FDM, and missing data shows "0mm".
        helper.setText(R.id.profileLayerHTv,helper.itemView.context.getString(R.string.m_cs_text_layer_height)+
                (if(item.parameter != null && item.parameter?.kvParams != null){
                    if (item.parameter?.device != null && item.parameter?.device?.type == SliceType.DLP.v) {
                        PrintParamRules.lcdFormat(ParamsLcdKey.LAYER_HEIGHT)
                            .format(item.parameter?.kvParams?.get(ParamsLcdKey.LAYER_HEIGHT.v)?.toFloatOrNull() ?: 0f)
                    } else {
                        PrintParamRules.fdmFormat(ParamsFDMKey.LAYER_HEIGHT)
                            .format(item.parameter?.kvParams?.get(ParamsFDMKey.LAYER_HEIGHT.v)?.toFloatOrNull() ?: 0f)
                    }
                }else{
                "0"
            })+"mm")

        // 设置背景样式（圆角）
        applyItemBackground(helper)

        // The checkbox exists only in edit mode. Outside edit mode the menu icon shows; in edit
        // mode it turns invisible rather than gone, so it keeps its space.
        helper.setGone(R.id.viewBottomCb,editMode)
        helper.setVisible(R.id.profileMenuIv,!editMode)

        // The checkbox mirrors the bean's own flag through the view's selected state.
        helper.getView<AppCompatImageView>(R.id.viewBottomCb).isSelected = item.hasSelected

        (helper.getView<ConstraintLayout>(R.id.profileContainerView).layoutParams as ConstraintLayout.LayoutParams).apply {
            // Width and start margin are set on every bind because recycled views may come from
            // rows bound in the other mode.
            width = itemWidth
            marginStart = if(editMode) editMarginStart else normalMarginStart
            marginEnd = 0
        }

        helper.addOnClickListener(R.id.profileMenuIv)
        helper.addOnClickListener(R.id.profileItemIv)
    }

    fun clearSelection(): Pair<Int, Boolean>{
        // Flags are reset only when the count is non-zero, so this relies on the count matching
        // the flags; the whole list is redrawn in every case.
        if (selectedCount != 0){
            data.forEach {
                it.hasSelected = false
            }
            selectedCount = 0
        }
        notifyDataSetChanged()
        return Pair(selectedCount, selectedCount == data.size)
    }

    fun getSelectedItems(): MutableList<SliceProfileBean> {
        // The returned list is new, but it holds the same bean objects in data order.
        val selectedItems = ArrayList<SliceProfileBean>()
        data.forEach {
            if (it.hasSelected) {
                selectedItems.add(it)
            }
        }
        return selectedItems
    }

    fun setEditMode(b1: Boolean) {
        // No rows are redrawn; the new mode shows only after the caller notifies the adapter.
        editMode = b1
    }

    fun setLimitNum(a: Int) {
        limitNum = a
    }

    fun setSelectedCount(c: Int) {
        // Replaces the total without changing any bean's flag.
        selectedCount = c
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // 检查是否是底部布局类型（FOOTER_VIEW = 819）
        if (holder.itemViewType == 819) {
            // Unlike the profile list adapter, this footer always shows the limit text.
            val footerText = holder.itemView.context.getString(R.string.m_cs_profile_list_footer_text, limitNum)
            holder.getView<AppCompatTextView>(com.rentetia.baselibrary.R.id.refreshFooterTv).text = footerText
        }
    }
}
