package com.rentetia.baselibrary.weight.banner

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of a cover banner. [canLoop] says whether paging past the last page goes round to the first.
 * [start] turns the pages by itself every three seconds.
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    var canLoop = true

    private val turnPage = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1 && (canLoop || currentItem < count - 1)) {
                currentItem = (currentItem + 1) % count
            }
            postDelayed(this, 3000)
        }
    }

    fun start() {
        removeCallbacks(turnPage)
        postDelayed(turnPage, 3000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turnPage)
        super.onDetachedFromWindow()
    }
}
