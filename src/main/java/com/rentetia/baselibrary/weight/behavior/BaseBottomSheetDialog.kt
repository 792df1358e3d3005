package com.rentetia.baselibrary.weight.behavior

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The app's bottom-sheet dialog on an Activity, with an optional theme; its pages read the sheet's
 * behaviour to expand or hide it.
 */
open class BaseBottomSheetDialog @JvmOverloads constructor(context: Activity, theme: Int = 0) :
    BottomSheetDialog(context, theme) {

    fun getSheetBehavior(): BottomSheetBehavior<FrameLayout> = behavior
}
