/*
 * Mutable serializable level record that starts at level 1 with zero points, while both lists
 * default to null.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class LevelInfoBean(
    var lang: Int = 0,
    var level: Int = 1,
    var expPoints: Int = 0,
    var benefits: List<String>? = null,
    var benefitArr: List<BenefitArrInfoBean>? = null
) : Serializable
