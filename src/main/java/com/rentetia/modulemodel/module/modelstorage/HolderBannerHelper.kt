/*
 * Holds IconAdapter, which draws each string item as a circle that is filled only at
 * selectedPosition.
 */
package com.rentetia.modulemodel.module.modelstorage

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.modulemodel.R

class HolderBannerHelper protected constructor(){

    class IconAdapter protected constructor():BaseQuickAdapter<String, BaseViewHolder>(0) {

        /**
         * Starts at the first row. Changing it redraws nothing, and rows pick up a new value only
         * when they are bound again.
         */
        var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: String) {
            if (selectedPosition == helper.adapterPosition){
                helper.setImageResource(com.rentetia.baselibrary.R.id.ivPic, R.drawable.m_model_bg_circle)
            }else{
                helper.setImageResource(com.rentetia.baselibrary.R.id.ivPic, R.drawable.m_model_bg_circle_unchoose)
            }
        }

    }

}
