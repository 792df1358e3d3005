/*
 * Serializable pair of an integer type and a string resource id.
 */
package com.rentetia.modulecloudslice.module.setting.other

import androidx.annotation.StringRes
import java.io.Serializable

class SpeedUIBean(val type: Int, @StringRes val strId: Int) :
    Serializable {
}
