package com.rentetia.modulemodel.module.addgroup.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.CopyrightLicense
import com.rentetia.modulemodel.model.bean.LicenseInfoBean

class CopyrightLicenseAdapter(list: List<LicenseInfoBean>) : BaseQuickAdapter<LicenseInfoBean, BaseViewHolder>(
    R.layout.m_model_layout_model_source_license_item,
    list
) {
    private var selectedLicense : CopyrightLicense? = null
    override fun convert(helper: BaseViewHolder, item: LicenseInfoBean?) {
        if ( item == null ) {
            return
        }

        val bg = if (selectedLicense == item.license) R.drawable.m_model_bg_shape_license else R.drawable.m_model_bg_shape_gray_radius_4
        helper.itemView.setBackgroundResource(bg)
        helper.setGone(R.id.rightSelectIv, selectedLicense == item.license)
        // A nonzero nameId supplies the title from resources; otherwise the license's v value is
        // shown.
        helper.setText(R.id.titleTv,if (item.nameId != 0 ) mContext.getString(item.nameId) else item.license.v)
        helper.setText(R.id.descTv,item.desc)
        helper.setImageResource(R.id.iconIv,item.icon)
        helper.addOnClickListener(R.id.licenseItem)
    }


    /**
     * Passing null removes the highlight from every row.
     */
    fun setSelectedLicense(index: CopyrightLicense?) {
        this.selectedLicense = index
        this.notifyDataSetChanged()
    }
}
