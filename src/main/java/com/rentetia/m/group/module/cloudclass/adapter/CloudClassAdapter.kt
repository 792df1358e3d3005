/*
 * Binds each ChannelBean into a card whose child views are built at bind time. The card has a
 * title row with a background mipmap picked by row position modulo 5, a row of tag chips built
 * from the comma-separated tag string, and one inflated child row per post. Clicks on the title
 * and on each child row go to the optional OnItemClickListener, along with the clicked view and
 * the bean. Rows are recycled, so the tag and content containers are cleared before new views are
 * added.
 */
package com.rentetia.m.group.module.cloudclass.adapter

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.ChannelBean
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.ui.R.color
import unnamed.DensityUtils2
import unnamed.TintedDrawables
import unnamed.singleClick

/**
 * @description: 社区云课堂 适配器
 */
internal class CloudClassAdapter(val channelList: MutableList<ChannelBean>,val listener: OnItemClickListener?) :
        BaseQuickAdapter<ChannelBean, BaseViewHolder>(R.layout.m_group_item_cloud_class,channelList) {

    override fun convert(helper: BaseViewHolder, item: ChannelBean?) {
        if (item == null) return
        helper.getView<ConstraintLayout>(R.id.cloudClassTitleCl).singleClick { listener?.onTitleClick(it, item) }

        // 加载头部背景图片
        val bg_index = (helper.layoutPosition - headerLayoutCount) % 5
        // bg_index is the data position modulo 5 after header views are subtracted. With one
        // header, layoutPosition 7 gives (7-1)%5 = 1 and loads m_group_bg_cloud_class_1.
        try {
            // getIdentifier returns 0 when no resource has that name, and setBackgroundResource(0)
            // removes the background instead of throwing.
            val identifier = mContext.resources.getIdentifier("m_group_bg_cloud_class_$bg_index", "mipmap", Utils.getApp().packageName)
            helper.getView<View>(R.id.cloudClassTitleBg).setBackgroundResource(identifier)
        } catch (e: Throwable) {
            LogUtils.e("CloudClassAdapter  加载头部背景图片失败   m_group_bg_cloud_class_ = ${helper.adapterPosition % 5}")
        }

        // 头部标题
        helper.setText(R.id.cloudClassTitleTv, item.name)

        // 标签
        val clTagLl = helper.getView<LinearLayout>(R.id.cloudClassTagsLl)
        // A recycled holder still holds the previous item's chips, so they are removed before this
        // item's chips are added.
        clTagLl.removeAllViews()
        // A null tag gives no chips. Empty pieces, as in "a,,b", are skipped by the check below.
        val tags = item.tag?.split(",") ?: mutableListOf()
        for (index in tags.indices) {
            val str = tags[index]
            if (str.isNotEmpty()) {
                val tagTv = AppCompatTextView(mContext)
                val padding = DensityUtils2.dp2px(5f)
                val paddingTop = DensityUtils2.dp2px(3f)
                tagTv.setPadding(padding, paddingTop, padding, paddingTop)
                tagTv.setTextColor(ContextCompat.getColor(mContext, color.white))
                tagTv.textSize = 12f
                tagTv.text = str
                if (tagTv.background !is ShapeDrawable) {
                    // The 4dp radius fills all eight entries, an x and y radius for each of the
                    // four corners.
                    val r = DensityUtils2.dp2px(4f).toFloat()
                    val outerR = floatArrayOf(r, r, r, r, r, r, r, r)
                    // 圆角矩形背景
                    val shapeDrawable = ShapeDrawable(RoundRectShape(outerR, null, null))
                    // The chip fill comes from an ARGB hex string.
                    shapeDrawable.paint.color = Color.parseColor("#26ffffff")
                    tagTv.background = shapeDrawable
                }
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Every chip, including the last one, gets a 10dp end margin.
                params.marginEnd = DensityUtils2.dp2px(10f)
                tagTv.layoutParams = params
                clTagLl.addView(tagTv)
            }
        }
        // 当前子条目序号，从1开始
        var allPostIndex = 0
        // 子内容列表
        item.posts?.let {
            val contentLl = helper.getView<LinearLayout>(R.id.cloudClassContentLl)
            contentLl.removeAllViews()
            for (postInfoBean in it) {
                // The counter is incremented before use, so the first post is numbered 1.
                allPostIndex++
                val itemView = LayoutInflater.from(mContext).inflate(R.layout.m_group_item_cloud_class_child, null)
                // Each child row reports its own PostInfoBean, not the channel.
                itemView.singleClick { listener?.onPostClick(it, postInfoBean) }
                // Odd-numbered rows are white and even-numbered rows use cf6f6f6, which gives
                // alternating stripes.
                val childBgColor = if ((allPostIndex and 1) != 0) color.white else color.cf6f6f6
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, childBgColor))
                // Only the first five posts get an index badge image, because the drawables are
                // named m_group_cloud_class_1 to _5.
                if (allPostIndex in 1..5) {
                    try {
                        val identifier = mContext.resources.getIdentifier("m_group_cloud_class_$allPostIndex", "drawable", Utils.getApp().packageName)
                        // The tint follows the same 0 to 4 cycle as the header background. A
                        // negative bg_index, which happens when the position is within the header
                        // count, falls to the else color.
                        val tintColor = when ((bg_index + 1)) {
                            1 -> color.c14B4E5
                            2 -> color.c6273FF
                            3 -> color.cBD7EFF
                            4 -> color.cFF4F72
                            5 -> color.cFFAD4C
                            else -> color.c14B4E5
                        }
                        itemView.findViewById<AppCompatImageView>(R.id.cloudClassChildIndexTv).setImageDrawable(TintedDrawables.getTintedDrawable(mContext, identifier, tintColor))
                    } catch (e: Exception) {
                        LogUtils.e("CloudClassAdapter  加载图片资源失败 index = $allPostIndex error = ${e.message}")
                    }
                }
                // Posts with mediaType 4 show their title, and all other posts show their content.
                itemView.findViewById<AppCompatTextView>(R.id.cloudClassChildTv).text = if (postInfoBean.mediaType == 4) postInfoBean.title else postInfoBean.content
                contentLl.addView(itemView)
            }
        }
    }

    /**
     * Callbacks receive the clicked view together with either the channel or the single post.
     */
    interface OnItemClickListener {
        fun onTitleClick(v: View, bean: ChannelBean)
        fun onPostClick(v: View, bean: com.rentetia.m.group.model.PostInfoBean)
    }
}
