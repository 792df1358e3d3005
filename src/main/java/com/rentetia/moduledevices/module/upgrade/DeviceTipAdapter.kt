/*
 * Binds each tip string into one row layout and styles it by a viewType fixed at construction.
 * Style 0 gives 14dp text in the normal colour and moves the device icon down by a 3dp top margin.
 * Style 1 gives 13dp grey text and replaces the icon with a centered oval drawable set 10dp from
 * the start. Any other viewType sets only the text.
 */
package com.rentetia.moduledevices.module.upgrade

import android.util.TypedValue
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.moduledevices.R
import unnamed.DensityUtils2

class DeviceTipAdapter(
    private val layoutId: Int,
    datas: MutableList<String?>,
    /**0 ：默认样式
    1 ：小号灰色文字，圆点图标  */
    private var viewType: Int
) //填写需要绑定的布局 id 和需要绑定的数据源
    : BaseQuickAdapter<String?, BaseViewHolder>(layoutId, datas) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        // Only leading and trailing newlines are trimmed, so "\nUpdate\n" shows as "Update". Inner
        // newlines and spaces stay, and a null item is passed on as null.
        helper.setText(R.id.tipTv, item?.trim('\n'))
        when (viewType) {
            0 -> {
                helper.getView<AppCompatTextView>(R.id.tipTv)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                helper.getView<AppCompatTextView>(R.id.tipTv)
                    .setTextColor(ContextCompat.getColor(mContext,com.rentetia.ui.R.color.textNormalColor))
                helper.setImageResource(R.id.iconIv,com.rentetia.ui.R.mipmap.m_devices_icon)
                val view:ImageView=helper.getView<AppCompatImageView>(R.id.iconIv)
                // The cast requires iconIv's parent in layoutId to be a ConstraintLayout; any
                // other parent throws ClassCastException.
                val layoutParams=view.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin=DensityUtils2.dp2px(3F)
            }

            1 -> {
                helper.getView<AppCompatTextView>(R.id.tipTv)
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                helper.getView<AppCompatTextView>(R.id.tipTv)
                    .setTextColor(ContextCompat.getColor(mContext,com.rentetia.ui.R.color.c666666))
                //修改“图标”样式为圆球
                val view:ImageView=helper.getView<AppCompatImageView>(R.id.iconIv)
                val layoutParams=view.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMarginStart(DensityUtils2.dp2px(10F))
                view.scaleType=ImageView.ScaleType.CENTER
                view.setImageResource(R.drawable.m_devices_bg_oval_aa)
            }
        }
    }

    companion object
}
