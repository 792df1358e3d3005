package com.rentetia.modulemsg.model.bean

import com.rentetia.account.model.SimpleUserInfo
import java.io.Serializable

/**
 * 关注消息相关bean
 */
data class MsgFollowBean (
    var id:String = "",
    //创建时间，消息产生时间
    var addTime: Long = 0,
    //关注自己的用户信息
    var followedUserInfo: SimpleUserInfo? = null
):Serializable
