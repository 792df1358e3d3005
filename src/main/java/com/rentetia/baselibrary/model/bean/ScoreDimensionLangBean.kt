/*
 * Groups score dimensions under a language code that RatingBean compares with the current
 * language.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class ScoreDimensionLangBean(
    val dimension: List<ScoreDimensionBean>? = null,
    val lang: Int? = null
)
    : Serializable
