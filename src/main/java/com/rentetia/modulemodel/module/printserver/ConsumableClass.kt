/*
 * Maps each material type to a numeric code and a string resource for its display name. NO means
 * unlimited. No constant uses code 5.
 */
package com.rentetia.modulemodel.module.printserver

import androidx.annotation.StringRes
import com.rentetia.baselibrary.R

/**
 * @ description:材料枚举值
 */
enum class ConsumableClass(val v: Int, @StringRes val conName: Int) {
    NO(0, com.rentetia.baselibrary.R.string.text_unlimited),
    PLA(1, R.string.ps_att_pla),
    ABS(2, R.string.ps_att_abs),
    RESIN(3, R.string.ps_att_regin),
    NYLON(4, R.string.ps_att_nylon),
    RUBBER(6, R.string.ps_att_rubber),
    WAX(7, R.string.ps_att_wax),
    TPU(8, R.string.ps_att_tpu),
    PETG(9, R.string.ps_att_petg),
    OTHER(10, R.string.m_devices_text_other)
}
