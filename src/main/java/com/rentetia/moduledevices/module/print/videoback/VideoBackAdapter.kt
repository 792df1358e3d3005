/*
 * Binds a mixed list of VideoBackInfoBean rows by the type each bean reports. Type 0 draws a date
 * header. Type 1 draws a recording row with start time, duration, title, a rounded cover image,
 * and a playing animation on the selected row. Taps on a row's videoLayout go to the adapter's
 * child-click listener. Any other type binds nothing.
 */
package com.rentetia.moduledevices.module.print.videoback

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R.drawable
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.moduledevices.R
import android.view.View
import unnamed.DensityUtils2
import unnamed.TimeUtils

class VideoBackAdapter(list: MutableList<VideoBackInfoBean>) : BaseMultiItemQuickAdapter<VideoBackInfoBean, BaseViewHolder>(list) {

    /**
     * -1 means no row shows the playing animation. Changing this value does not refresh any rows,
     * so callers must notify the adapter.
     */
    var selectedPosition = -1
    /**
     * 5 dp is converted to pixels once and used for all four cover corners.
     */
    private val cornerRadius = DensityUtils2.dp2px(5f)

    init {
        addItemType(0, R.layout.m_devices_video_back_time_item)
        addItemType(1, R.layout.m_devices_video_back_item)
    }

    override fun convert(helper: BaseViewHolder, item: VideoBackInfoBean) {
        when (helper.itemViewType) {
            0 -> {
                bindTimeItem(helper, item)
            }

            1 -> {
                bindVideoItem(helper, item)
            }
        }
    }

    fun bindTimeItem(helper: BaseViewHolder, item: VideoBackInfoBean) {
        helper.getView<AppCompatTextView>(R.id.dateTv).text = item.date
        // The connecting line above the header is hidden at position 0 only.
        helper.getView<View>(R.id.lineTop)
            .visibility = if (helper.adapterPosition == 0) View.INVISIBLE else View.VISIBLE
    }

    fun bindVideoItem(helper: BaseViewHolder, item: VideoBackInfoBean) {
        helper.getView<SVGPlayingView>(R.id.svgImageView)
            .visibility = if (helper.adapterPosition == selectedPosition) View.VISIBLE else View.GONE

        helper.getView<AppCompatTextView>(R.id.timeTv).text =
            TimeUtils.formatDate(item.start.toLong(), "yyyy-MM-dd HH:mm:ss")
        // Both times are numeric strings: start 1000 and end 61000 give formatDuration(60000). A
        // non-numeric value makes toLong throw.
        helper.getView<AppCompatTextView>(R.id.longTimeTv).text =
            TimeUtils.formatDuration(item.end.toLong() - item.start.toLong())
        helper.getView<AppCompatTextView>(R.id.titleTv).text = item.title


        ImageLoader.showRound(
            source = item.imageUrl,
            view = helper.getView<View>(R.id.mediaVideoLayout),
            roundRadius = cornerRadius,
            roundType = RoundType.ALL,
            placeHolder = drawable.bg_model_default
        )

        // The click is registered on videoLayout only, so taps elsewhere in the row do not reach
        // the child-click listener.
        helper.addOnClickListener(R.id.videoLayout)
    }


}
