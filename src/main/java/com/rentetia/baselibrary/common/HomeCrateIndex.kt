package com.rentetia.baselibrary.common

/**
 * Each index equals its ordinal, so reordering the entries or leaving gaps would break any code
 * that uses the ordinal.
 */
enum class HomeCrateIndex(val index:Int) {
    TAB_POST(0),//快速发帖
    TAB_GROUP(1),//创建小组
    TAB_3DIMAGE(2),//3D打印
    TAB_GCODE(3),//G code
    TAB_MOON(4),//模型发布
}
