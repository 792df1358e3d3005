/*
 * Binds menu entries to rows that show an icon and a label, forces every row to one shared width,
 * and reports clicks on the whole row. Entries whose isShow flag is true keep a plain icon and the
 * configured text color. All other entries are dimmed with a color filter and muted text, chosen
 * from the share mode value. Width and share mode are plain fields read only at bind time, so set
 * them before rows bind or rebind the rows afterwards.
 */
package com.rentetia.baselibrary.menu

import android.graphics.Color
import android.graphics.PorterDuff
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.ui.R.color

/**
 * 通用菜单 adapter
 */
class CommonMenuAdapter(
    var width: Int,
    list: MutableList<SimpleInfoBean>,
    private val textColorId: Int = color.textNormalColor
) : BaseQuickAdapter<SimpleInfoBean, BaseViewHolder>(R.layout.item_izone_menu_layout, list){
    private var shareType = 0
    override fun convert(helper: BaseViewHolder, item: SimpleInfoBean?) {
        item?:return
        // Changes the row's existing layout params, so each row takes the adapter's current width
        // instead of the width from the layout file.
        helper.getView<ConstraintLayout>(R.id.itemLayout).layoutParams.apply {
            width = this@CommonMenuAdapter.width
        }
        helper.setImageResource(R.id.iconIv,item.icon)
        helper.setTextColor(R.id.nameTv,ContextCompat.getColor(mContext,textColorId))
        helper.setText(R.id.nameTv,item.name)
        // The click is registered on the row container, so child-click handlers must match this
        // id.
        helper.addOnClickListener(R.id.itemLayout)
        var color:Int
        var textColor:Int
        var mode:PorterDuff.Mode
        // Rows are recycled, so an enabled entry clears any tint left by an earlier dimmed item
        // and restores the label color before returning.
        if(item.isShow){
            helper.getView<AppCompatImageView>(R.id.iconIv).colorFilter=null
            helper.getView<AppCompatTextView>(R.id.nameTv).setTextColor(ContextCompat.getColor(helper.itemView.context,textColorId))
            return
        }
        // The share mode picks the dimmed style. For example, 2 (SHOW_QRCODE) gives DARKEN with a
        // translucent color. The default 0 falls to else, which styles the row the same as
        // SHARE_VIEW.
        when(shareType){
            ShareType.MINE_QRCODE.v->{
                color = Color.parseColor("#aaF0F4FD")
                textColor = Color.parseColor("#B5B5B5")
                mode = PorterDuff.Mode.SCREEN
            }
            ShareType.SHOW_QRCODE.v->{
                color = Color.parseColor("#66000000")
                textColor = Color.parseColor("#333333")
                mode = PorterDuff.Mode.DARKEN
            }
            ShareType.SHARE_VIEW.v->{
                color = ContextCompat.getColor(helper.itemView.context, com.rentetia.ui.R.color.c_70_f5)
                textColor = ContextCompat.getColor(helper.itemView.context, com.rentetia.ui.R.color.c_B5B5B5)
                mode = PorterDuff.Mode.SRC_ATOP
            }
            else->{
                color = ContextCompat.getColor(helper.itemView.context, com.rentetia.ui.R.color.c_70_f5)
                textColor = ContextCompat.getColor(helper.itemView.context, com.rentetia.ui.R.color.c_B5B5B5)
                mode = PorterDuff.Mode.SRC_ATOP
            }
        }
        helper.getView<AppCompatImageView>(R.id.iconIv).setColorFilter(color,mode)
        helper.getView<AppCompatTextView>(R.id.nameTv).setTextColor(textColor)
    }

    /**
     * Only stores the value; rows already bound keep their old tint until they are rebound.
     */
    fun setShareType(type:Int){
        shareType=type
    }

    fun setWidthValue(width:Int){
        this.width=width
    }

    fun setItemWidth(width:Int){
        this.width=width
    }
}
