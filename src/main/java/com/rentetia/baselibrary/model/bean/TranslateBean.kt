/*
 * Serializable holder of one nullable text value, null by default.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class TranslateBean(
    var text:String? = null
):Serializable
