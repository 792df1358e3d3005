/*
 * Describes one task for Gson: its identity, rule, type, stay time and rewards.
 */
package com.rentetia.m.exp.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills id, name and ruleId from taskId, taskName and taskRuleId; the fields without
 * annotations use their own names as JSON keys.
 */
data class TaskInfoBean (@SerializedName("taskId")
                         val id:String="",
                         @SerializedName("taskName")
                         var name:String="",
                         @SerializedName("taskRuleId")
                         var ruleId:Int=0,
                         var relationId:String="",//关联的其他ID
                         var taskType:Int=0,
                         var timeOfStay:Int=0, //停留时间
                         var rewards:MutableList<TaskRewardBean>?=null // 奖励
                        ):Serializable
