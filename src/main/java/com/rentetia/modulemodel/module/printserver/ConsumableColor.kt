/*
 * Maps consumable colors to numeric codes from 0 to 12, each paired with a base-library string
 * resource for display. NO, with code 0, stands for unlimited and comes first. The other colors
 * follow with consecutive codes.
 */
package com.rentetia.modulemodel.module.printserver

import androidx.annotation.StringRes

enum class ConsumableColor(val v: Int, @StringRes val conName: Int) {
    NO(0, com.rentetia.baselibrary.R.string.text_unlimited),
    WHITE(1, com.rentetia.baselibrary.R.string.white_color_text),
    BLACK(2, com.rentetia.baselibrary.R.string.black_color_text),
    GREY(3, com.rentetia.baselibrary.R.string.grey_color_text),
    MULTICOLOR(4, com.rentetia.baselibrary.R.string.multicolor_color_text),
    BLUE(5, com.rentetia.baselibrary.R.string.blue_color_text),
    RED(6, com.rentetia.baselibrary.R.string.red_color_text),
    ORANGE(7, com.rentetia.baselibrary.R.string.orange_color_text),
    YELLOW(8, com.rentetia.baselibrary.R.string.yellow_color_text),
    GREEN(9, com.rentetia.baselibrary.R.string.green_color_text),
    PURPLE(10, com.rentetia.baselibrary.R.string.purple_color_text),
    TRANSPARENT(11, com.rentetia.baselibrary.R.string.transparent_color_text),
    SILVER(12, com.rentetia.baselibrary.R.string.silver_color_text)
}
