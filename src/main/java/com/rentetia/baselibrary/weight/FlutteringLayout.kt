package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The favour button's fluttering layer; resetCart stops what is still flying in it. */
class FlutteringLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    fun resetCart() {
        for (i in 0 until childCount) {
            getChildAt(i).animate().cancel()
            getChildAt(i).clearAnimation()
        }
    }
}
