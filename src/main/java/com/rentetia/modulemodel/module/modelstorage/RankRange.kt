package com.rentetia.modulemodel.module.modelstorage

/**
 * Ranking time windows, each carrying its string tag.
 */
enum class RankRange(val tag:String) {
    WEEK("week"),//过去一周排行
    MONTH("month"),//过去一月排行
    UPTONOW("upToNow"),

}
