package com.rentetia.modulemodel.module.modelstorage

/**
 * Ranking kinds mapped to integer type codes; TAG_MODEL uses -1.
 */
enum class RankType(val type:Int) {
    FREE(101),
    PAY(102),
    SALE(103),
    DOWN(104),
    CUT(105),
    COMPREHENSIVE(201),
    TAG_MODEL(-1),//tagModel
}
