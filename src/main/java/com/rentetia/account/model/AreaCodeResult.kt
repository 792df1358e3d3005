/*
 * Serializable result pairing a list of area code sections with a list of tag strings.
 */
package com.rentetia.account.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AreaCodeResult(
    val datas: List<AreaCodeSectionBean>,
    val tags: List<String>
): Serializable
