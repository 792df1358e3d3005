package com.rentetia.modulecomment.module.helper

/**
 * 描述：评论数据变化类型
 */
enum class CommentDateChangeEnum(type:Int) {
    //获取列表结果
    GET_LIST(1),
    //获取回复列表结果
    GET_REPLY_LIST(2),
    //删除评论
    DELETE_COMMENT(3),
    //删除回复
    DELETE_REPLY(4),
    //添加评论
    ADD_COMMENT(5),
    //添加回复
    ADD_REPLY(6)
}
