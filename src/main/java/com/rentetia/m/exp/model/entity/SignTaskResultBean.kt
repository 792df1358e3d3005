/*
 * Pairs the regular rewards with the first-time rewards for one sign-in setting.
 */
package com.rentetia.m.exp.model.entity

import java.io.Serializable

/**
 * Either list may be null, and both are null by default.
 */
data class SignTaskResultBean (var rewards:MutableList<SignDayTaskInfoBean>?=null, //正常奖励
                               var rewardsFirst:MutableList<SignDayTaskInfoBean>?=null //首次奖励
                               ):Serializable
