/*
 * Serializable summary of sign-in progress, together with the reward settings that apply to it.
 */
package com.rentetia.m.exp.model.entity

import java.io.Serializable

/**
 * Defaults describe a user with zero days, not signed in today, and no reward settings.
 */
data class SignInfoResultBean(var daysTotal:Int=0,//累计签到多少天
                              var daysLoop:Int=0,//连续签到多少天
                              var isSignInToday:Boolean=false, //今天是否已经签到
                              var daysRewards:MutableList<Int> = mutableListOf(),
                              var item:SignTaskArrayResultBean?=null //签到奖励配置
):Serializable
