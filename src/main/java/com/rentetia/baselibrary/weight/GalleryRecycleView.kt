/*
 * A RecyclerView whose fling keeps each velocity component within plus or minus MAX_SPEED pixels
 * per second before the normal fling runs.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class GalleryRecycleView : RecyclerView {
    companion object {
        const val MAX_SPEED = 8000
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * For example, 12000 becomes 8000 and -9500 becomes -8000, while 0 takes the else branch and
     * stays 0.
     */
    private fun clampVelocity(velocity: Int): Int {
        return if (velocity > 0) velocity.coerceAtMost(MAX_SPEED) else velocity.coerceAtLeast(
            -MAX_SPEED
        )
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        //px/s 限制滑动速度
        return super.fling(clampVelocity(velocityX), clampVelocity(velocityY))
    }
}
