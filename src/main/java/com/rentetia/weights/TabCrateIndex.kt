package com.rentetia.weights

/**
 * Index values run 0 to 4 in declaration order, matching each entry's ordinal.
 */
enum class TabCrateIndex(val index:Int) {
    TAB_IMAGE(0),//图片
    TAB_TEXT(1),//文字
    TAB_THICKNESS(2),//画笔厚度
    TAB_EFFECT(3),//效果
    TAB_SIZE(4),//尺寸
}
