/*
 * Maps fill density to a Double value and a display string, with 0.0 meaning unlimited.
 */
package com.rentetia.modulemodel.module.printserver

import androidx.annotation.StringRes
import com.rentetia.modulemodel.R

enum class Density(val v: Double,@StringRes val conName: Int) {
    NO(0.0, com.rentetia.baselibrary.R.string.text_unlimited),
    HOLLOW(0.3, R.string.m_model_hollow),
    SOLID(1.0, R.string.m_model_solid),
}
