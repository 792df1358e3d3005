/*
 * Binds a mixed list of slice profiles into two row kinds: section titles for beans with no
 * parameter, and profile cards showing name, creation time and layer height. One selected profile
 * is tracked by id in selectedId. selectProfile swaps it and redraws only the old and new rows,
 * and bindProfileItem reads selectedId to show or hide the selection marks. A footer row, when
 * present, gets text built from limitNum, but only while hasCustomProfile finds a non-recommended
 * profile.
 */
package com.rentetia.modulecloudslice.module.setting.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.PaintDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import com.rentetia.ui.R.color
import unnamed.DensityUtils
import unnamed.PrintParamRules
import unnamed.TimeFormatUtils

/**
 * Row type 0 is a profile card and type 1 is a section title; getDefItemViewType picks between
 * them for each position.
 */
class SliceProfileInfoAdapter(list: MutableList<SliceProfileBean>, limitNum: Int):BaseMultiItemQuickAdapter<SliceProfileBean, BaseViewHolder>(list){
    /**
     * An empty string means nothing is selected. Changing it through selectProfile redraws the
     * affected rows; assigning it directly redraws nothing.
     */
    var selectedId:String = "" //记录选中项

    init {
        addItemType(0, R.layout.m_cs_slice_profile_item_layout)
        addItemType(1,R.layout.m_cs_slice_profile_item_title)
    }
    /**
     * Read only when the footer is bound; setLimitNum changes it without redrawing the footer.
     */
    var limitNum: Int = limitNum
        private set

    @SuppressLint("SetTextI18n")
    fun bindProfileItem(helper: BaseViewHolder, item: SliceProfileBean) {
        helper.setText(R.id.profileNameTv,item.name)
        helper.setText(R.id.profileTimeTv,helper.itemView.context.getString(R.string.m_cs_profile_time_tv)+ TimeFormatUtils.formatTime(mContext, item.createTime))
        // setGone keeps the view only when its flag is true, so recommended profiles hide their
        // creation time.
        helper.setGone(R.id.profileTimeTv,!item.isRecommend)
        // With no parameter or no key-value map the row reads "0mm". Otherwise a DLP device uses
        // the LCD key and format, and any other device uses the FDM ones. A missing or non-numeric
        // value is formatted as 0f.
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

        // The select icon and stroke are shown only on the row whose id equals selectedId and
        // hidden on every other row, which also clears marks left on recycled views.
        val hasSelect = selectedId == item.id
        helper.setGone(R.id.imageSelectIv,hasSelect)
        helper.setGone(R.id.selectStrokeBg,hasSelect)

        helper.addOnClickListener(R.id.profileItemIv)
        helper.addOnClickListener(R.id.profileViewTv)
    }

    override fun getDefItemViewType(position: Int): Int {
        val dataModel = mData[position]
        dataModel?.let {
            // A bean without parameter becomes a title row; a null bean falls back to the base
            // view type.
            return if (it.parameter==null) 1 else 0
        }
        return super.getDefItemViewType(position)
    }

    //切换选中项，刷新旧的和新的选中item
    fun selectProfile(mId:String){
        // The position == -1 guard keeps the first matching index, because return@forEachIndexed
        // only ends the current lambda call and the loop goes on.
        if (selectedId.isNotBlank()){
            var position = -1
            data.forEachIndexed { index, sliceProfileBean ->
                if (position == -1 && sliceProfileBean.id == selectedId){
                    position = index
                    return@forEachIndexed
                }
            }
            if (position != -1){ //刷新旧item
                // Adding headerLayoutCount turns the data index into an adapter position. For
                // example, one header and the old item at index 2 refresh position 3.
                notifyItemChanged(position + headerLayoutCount)
            }
        }
        selectedId = mId
        // A blank mId leaves no selection, after the previously selected row has been redrawn.
        if (mId.isNotBlank()){
            var newPosition = -1
            data.forEachIndexed { index, sliceProfileBean ->
                if (newPosition == -1 && sliceProfileBean.id == selectedId){
                    newPosition = index
                    return@forEachIndexed
                }
            }

            if (newPosition != -1){ //刷新新item
                notifyItemChanged(newPosition + headerLayoutCount)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: SliceProfileBean?) {
        if (item == null) return
        if (helper.itemViewType == 1) {
            val textView = helper.getView<AppCompatTextView>(R.id.nameTv)
            val params = textView.layoutParams as FrameLayout.LayoutParams
            // Id "-1" marks the recommended-section title, which gets a 6dp top margin and the
            // recommended label; any other title gets 10dp and the custom label.
            val margin = if(item.id == "-1") 6f else 10f
            params.setMargins(0, DensityUtils.dp2px(margin), 0, 0)
            textView.text = if(item.id == "-1") textView.context.getString(R.string.m_cs_profile_recommend_title) else textView.context.getString(com.rentetia.baselibrary.R.string.m_cs_text_label_custom)
        } else {
            bindProfileItem(helper, item)
        }
    }

    fun hasCustomProfile(): Boolean {
        // Title rows have no parameter, so only real custom profiles count here.
        return data.any { !it.isRecommend && it.parameter != null }
    }

    fun applyItemBackground(helper: BaseViewHolder) {
        // Binding does nothing more when the view already holds a PaintDrawable, so recycled rows
        // keep the drawable made on their first bind; any other background is replaced.
        if (helper.getView<View>(R.id.profileItemIv).background != null
            && helper.getView<View>(R.id.profileItemIv).background is PaintDrawable
        ) {
            return
        }

        val bgColor = ContextCompat.getColor(helper.itemView.context, color.dn_white_32353E)
        val radius = DensityUtils.dp2px(8f).toFloat()
        val paintDrawable = PaintDrawable(bgColor).apply {
            // Eight values give each of the four corners an x and a y radius, all 8dp.
            setCornerRadii(FloatArray(8) { radius })
        }

        helper.getView<View>(R.id.profileItemIv).background = paintDrawable
    }

    fun setLimitNum(a: Int) {
        limitNum = a
    }

    // 覆写 onBindViewHolder 添加自定义逻辑
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The base class binds data rows and the footer first; only then is the footer text
        // overwritten.
        super.onBindViewHolder(holder, position)
        // 检查是否是底部布局类型（FOOTER_VIEW = 819）
        if (holder.itemViewType == 819) {
            // 根据数据状态动态设置底部文本
            val footerText =  if(hasCustomProfile()) holder.itemView.context.getString(R.string.m_cs_profile_list_footer_text, limitNum) else ""
            holder.getView<AppCompatTextView>(com.rentetia.baselibrary.R.id.refreshFooterTv).text = footerText
        }
    }
}
