package com.rentetia.baselibrary.weight.behavior

import android.content.Context
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet dialog whose subclasses drive the sheet (expand, hide, peek height) themselves. */
open class BaseBottomSheetDialog(context: Context, theme: Int = 0) : BottomSheetDialog(context, theme) {
    fun getSheetBehavior(): BottomSheetBehavior<FrameLayout> = behavior
}
