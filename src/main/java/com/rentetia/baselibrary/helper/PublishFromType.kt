/*
 * Lists the places a publish action can start from; SendContentHelper sends each entry's index as
 * bottomPointType and as the post_click analytics source.
 */
package com.rentetia.baselibrary.helper

/**
 * 发布入口来源
 */
enum class PublishFromType(val tag: String, val index: Int) {
    TYPE_CHANNEL("type_play_channel", 3), //频道
    TYPE_COMM_CIRCLE("type_comm_circle", 4), //社区圈子入口
    TYPE_CIRCLE_INDEX("type_index", 5), //首页入口
    TYPE_EXP("type_exp", 6),
    TYPE_TAG("type_tag", 7), //标签
    TYPE_EDIT("type_edit", 8), //编辑入口
    TYPE_MAKE("type_make", 9),
    TYPE_MAKE_HOME("type_make_home", 10) //Make Home
}
