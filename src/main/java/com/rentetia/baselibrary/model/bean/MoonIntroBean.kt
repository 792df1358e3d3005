/*
 * Serializable record of text plus an Int id that has no default and must be passed.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class MoonIntroBean(
    var des: String = "",
    var resId: Int,
) : Serializable
