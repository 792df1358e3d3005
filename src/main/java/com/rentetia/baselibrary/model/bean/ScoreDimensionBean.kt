/*
 * Score dimension whose type RatingBean.getScoreTitle matches to return its title.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class ScoreDimensionBean(
    val desc: List<ScoreDesc>? = null,
    val title: String = "",
    val type: Int? = null
)
    : Serializable
