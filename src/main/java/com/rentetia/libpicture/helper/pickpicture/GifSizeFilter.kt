/*
 * Rejects GIF items in a Matisse picker when they exceed 20 MB or, if a positive minimum is given,
 * when either decoded side is below it. filter returns null to accept an item and an
 * IncapableCause with a localized message to reject it, while items that needFiltering excludes
 * are accepted at once.
 */
package com.rentetia.libpicture.helper.pickpicture

import android.content.Context
import com.rentetia.ui.R
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import unnamed.ImageSizeUtils
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.filter.Filter

class GifSizeFilter(private val minSize: Int = -1) : Filter() {
    override fun constraintTypes() = object : HashSet<MimeType>() {
        init {
            add(MimeType.GIF)
        }
    }

    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!needFiltering(context, item)) {
            return null
        }
        // 20 MB upper limit
        if (item.size > 20971520L) {
            return IncapableCause(0, context.getString(R.string.text_pic_max))
        }
        // The default of -1 skips decoding, so only the size cap applies; with minSize 200, a
        // 300x150 GIF fails on its height.
        if (minSize > 0) {
            val pointOfSize = ImageSizeUtils.getBitmapSize(context.contentResolver, item.contentUri)
            return if (pointOfSize.x < minSize || pointOfSize.y < minSize) {
                IncapableCause(0, context.getString(R.string.ai_pix_limit) + " " + minSize + "X" + minSize)
            } else null
        }
        return null
    }
}
