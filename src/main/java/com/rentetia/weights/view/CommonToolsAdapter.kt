/*
 * Binds ToolsItemBean rows into a layout whose id the caller supplies. selectedPosition, set from
 * outside, decides which row shows selection markers. A circular progress bar appears only while
 * item.progress is neither -1 nor 100. The rest depends on playType. Types 2, 5 and 7 show a cover
 * through ImageLoader plus an optional badge. Type 3 loads through Glide, and row 0 gets a bundled
 * image picked by language and widgetType.
 */
package com.rentetia.weights.view

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.ui.CircularProgressView
import com.rentetia.ui.R.color
import com.rentetia.weights.R
import com.rentetia.weights.bean.ToolsItemBean
import unnamed.LanguageHelper

/**
 * 创作界面-模板item
 */
class CommonToolsAdapter(
    resourceId: Int,
    private val widgetType: Int? = -1
) : BaseQuickAdapter<ToolsItemBean, BaseViewHolder>(resourceId) {

    /**
     * -1 matches no adapter position, so no row is marked until the caller sets a real index and
     * refreshes.
     */
    var selectedPosition: Int = -1

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: ToolsItemBean) {
        val isSelected = selectedPosition == helper.adapterPosition
        // Safe calls let layouts without imageSelect, view_select, progressBar or vipTv bind
        // without a crash.
        helper.getView<View>(R.id.imageSelect)?.visibility = if (isSelected) View.VISIBLE else View.GONE
        helper.getView<AppCompatImageView>(R.id.image).isSelected = isSelected
        helper.getView<AppCompatTextView>(R.id.titleTv).text = item.name
        helper.getView<View>(R.id.view_select)?.visibility = if (isSelected) View.VISIBLE else View.GONE
        val progressBar = helper.getView<CircularProgressView>(R.id.progressBar)
        progressBar?.run {
            // Example: progress 40 shows the bar at 40. Both -1 and 100 hide it.
            if (item.progress != -1) {
                if (item.progress != 100) {
                    visibility = View.VISIBLE
                    progress = item.progress
                } else visibility = View.GONE
            } else {
                visibility = View.GONE
            }
        }
        when (item.playType) {
            2, 5, 7 -> {
                // The title stays visible only for playType 7. It is hidden for types 2 and 5.
                helper.setGone(R.id.titleTv, item.playType == 7)
                helper.getView<View>(R.id.vipTv)?.run {
                    // exchangeType 2 or higher shows vipTv, while 0 or 1 hides it.
                    if (item.exchangeType > 1) {
                        visibility = View.VISIBLE
                    } else visibility = View.GONE
                }
                // The download mark shows when there is no local copy but an originalUrl exists.
                helper.setGone(R.id.imageDown, item.local.isEmpty() && item.originalUrl.isNotEmpty())
                helper.getView<AppCompatImageView>(R.id.image).run {
                    // The size string is stored under the load_image_size tag before display is
                    // called.
                    setTag(
                        com.rentetia.imagego.core.R.id.load_image_size,
                        "w_1080,h_95"
                    )
                    ImageLoader.display(item.coverUrl, this, color.transparent)
                }
                helper.addOnClickListener(R.id.pictureLayout)
            }

            3 -> {
                helper.setGone(R.id.imageDown, item.local.isEmpty() && item.originalUrl.isNotEmpty())
                val imageView = helper.getView<AppCompatImageView>(R.id.image)
                // Row 0 uses a bundled image. Chinese picks the zh variant, English picks en, and
                // any other language picks fr. A widgetType equal to TYPE_IMAGE picks the non-dark
                // variant, while the default -1 or null picks the dark one.
                if (helper.adapterPosition == 0) {
                    val res = if (LanguageHelper.isChinese()) {
                        if (widgetType != null && widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index) {
                            mipmap.icon_text_def_zh
                        } else {
                            mipmap.icon_text_def_dark_zh
                        }
                    } else if (LanguageHelper.isEnglish()) {
                        if (widgetType != null && widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index) {
                            mipmap.icon_text_def_en
                        } else {
                            mipmap.icon_text_def_dark_en
                        }
                    } else {
                        if (widgetType != null && widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index) {
                            mipmap.icon_text_def_fr
                        } else {
                            mipmap.icon_text_def_dark_fr
                        }
                    }
                    Glide.with(helper.itemView.context).load(res).into(imageView)
                } else {
                    Glide.with(helper.itemView.context).load(item.coverUrl).into(imageView)
                }
                // The title is hidden for playType 3.
                helper.setGone(R.id.titleTv, false)
                helper.addOnClickListener(R.id.pictureLayout)
            }

            else -> {
                // Other play types only register the click. Image, title and badge views are not
                // set here.
                helper.addOnClickListener(R.id.pictureLayout)
            }
        }
    }
}
