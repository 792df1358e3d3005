/*
 * Result of claiming a task's reward, with its Gson keys fixed by annotations.
 */
package com.rentetia.m.exp.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TaskAwardBean (@SerializedName("isAward")
                          var isAward: Boolean=false, //是否已经领取奖励
                          @SerializedName("kwbeans")
                          var kwbeans:Int=0, //获得的米豆
                          @SerializedName("taskRuleId")
                          var taskRuleId:Int=0
                          ):Serializable
