/*
 * Serializable score-and-type pair; both fields default to zero when omitted.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class Evaluation(
    val score:Float = 0f,
    val type:Int = 0
):Serializable {
}
