/*
 * Fills each row of the adult-content choice list by matching the item's name against the three
 * AdultContentType keys. It sets the title and description from the owning dialog's activity and
 * shows the check icon only where the key equals selectedType. The dialog creates the adapter and
 * passes new selections in through setSelectedType.
 */
package com.rentetia.moduleaide.settings.privacy

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.moduleaide.R

class AdultContentTypeAdapter(
    val dialog: AdultContentTypeDialog,
    layoutResId: Int,
    data: List<CommonAdapterItem>
): BaseQuickAdapter<CommonAdapterItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Until setSelectedType is called, the BLUR row is shown as checked. Any key outside the three
     * values leaves every check icon hidden.
     */
    private var selectedType: String = AdultContentType.BLUR.v

    override fun convert(holder: BaseViewHolder, item: CommonAdapterItem?) {
        if (item == null) return
        // An item whose name matches none of the three keys gets no text or icon change in this
        // call.
        when (item.name) {
            AdultContentType.HIDE.v -> {
                holder.setText(R.id.adultTv, dialog.activity.getString(R.string.m_aide_adult_type_hide))
                holder.setText(R.id.adultMsgTv, dialog.activity.getString(R.string.m_aide_adult_type_hide_desc))
                holder.setVisible(R.id.adultIv, selectedType == AdultContentType.HIDE.v)
            }

            AdultContentType.BLUR.v -> {
                holder.setText(R.id.adultTv, dialog.activity.getString(R.string.m_aide_adult_type_frosted))
                holder.setText(R.id.adultMsgTv, dialog.activity.getString(R.string.m_aide_adult_type_frosted_desc))
                holder.setVisible(R.id.adultIv, selectedType == AdultContentType.BLUR.v)
            }

            AdultContentType.IGNORE.v -> {
                holder.setText(R.id.adultTv, dialog.activity.getString(R.string.m_aide_adult_type_show))
                holder.setText(R.id.adultMsgTv, dialog.activity.getString(R.string.m_aide_adult_type_show_desc))
                holder.setVisible(R.id.adultIv, selectedType == AdultContentType.IGNORE.v)
            }
        }
    }

    /**
     * Rebinds every row rather than just two, since the previously checked row is not tracked
     * here.
     */
    fun setSelectedType(type: String) {
        selectedType = type
        notifyDataSetChanged()
    }
}
