/*
 * A Matisse Filter that marks videos outside a duration range as unselectable. It returns an
 * IncapableCause with a localized message for videos that are too short or too long. Bounds are
 * multiplied by 1000 before being compared with item.duration. Items that needFiltering skips, and
 * videos within range, get null.
 */
package unnamed

import android.content.Context
import com.rentetia.libpicture.R
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * 自定义的视频过滤器，只展示合适时常的视频。
 */
open class VideoDurationFilter(
    val mMinDuration: Long,
    val mMaxDuration: Long
) : Filter() {

    override fun constraintTypes(): Set<MimeType> {
        // Filter.needFiltering compares the item's MIME type with this set, so only these video
        // types are checked.
        return setOf(
            MimeType.MPEG,
            MimeType.MP4,
            MimeType.QUICKTIME,
            MimeType.THREEGPP,
            MimeType.THREEGPP2,
            MimeType.MKV,
            MimeType.WEBM,
            MimeType.TS,
            MimeType.AVI
        )
    }

    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!needFiltering(context, item)) {
            return null
        }
        // For example, with a minimum of 3, any duration below 3000 is rejected.
        if (item.duration < mMinDuration * 1000) {
            return IncapableCause(
                1,
                context.getString(R.string.l_file_text_video_filter_min, mMinDuration.toString())
            )
        }
        // The +999 widens the upper bound: with a maximum of 60, durations up to 60999 pass and
        // 61000 is rejected.
        if (item.duration > mMaxDuration * 1000 + 999) {
            return IncapableCause(
                1,
                context.getString(R.string.l_file_text_video_filter_max, (mMaxDuration / 60).toString())
            )
        }
        return null
    }
}
