package com.rentetia.moduledevices.module.print.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The small ring of a rack item in the CFS page; the binding only shows or hides it. */
class CustomMiniRingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
