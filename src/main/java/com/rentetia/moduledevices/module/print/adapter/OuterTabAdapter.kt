/*
 * Binds each outer tab item to a row: it picks a remote or local icon, sets the name, hides the
 * loading icon and toggles a disabled overlay.
 */
package com.rentetia.moduledevices.module.print.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduledevices.R

class OuterTabAdapter(list: ArrayList<CommonItemBean>) : BaseQuickAdapter<CommonItemBean, BaseViewHolder>(R.layout.m_devices_outer_tab_item_layout,list) {
    override fun convert(helper: BaseViewHolder, item: CommonItemBean?) {
        if (item==null){
            return
        }
        // A null, empty or blank remote icon falls back to the bundled icon resource; any other
        // value is loaded from its address.
        if (item.remoteIcon.isNullOrBlank()) {
            helper.setImageResource(R.id.tabIconIv, item.iconId)
        } else {
            ImageLoader.loadImage(item.remoteIcon,helper.getView(R.id.tabIconIv))
        }
        helper.setText(R.id.tempNameTv,item.name)
        helper.getView<AppCompatImageView>(R.id.tempLoadingIv).visibility = View.GONE
        // The enable view is hidden for enabled items and shown for disabled ones.
        if (item.isEnable){
            helper.setGone(R.id.enable_view,false)
        }else{
            helper.setGone(R.id.enable_view,true)
        }
    }

}
