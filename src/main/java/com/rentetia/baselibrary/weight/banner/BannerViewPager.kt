package com.rentetia.baselibrary.weight.banner

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of a cover banner. [canLoop] says whether paging past the last page goes round to the first.
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var canLoop = true
}
