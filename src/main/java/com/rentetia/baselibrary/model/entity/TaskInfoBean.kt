/*
 * Describes one task: identifiers, name, type, stay time and an optional reward list.
 */
package com.rentetia.baselibrary.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * id, name and ruleId are read from the keys taskId, taskName and taskRuleId, and id is immutable.
 */
data class TaskInfoBean(
    @SerializedName("taskId")
    val id: String = "",
    @SerializedName("taskName")
    var name: String = "",
    @SerializedName("taskRuleId")
    var ruleId: Int = 0,
    var relationId: String = "",
    var taskType: Int = 0,
    var timeOfStay: Int = 0,
    var rewards: MutableList<TaskRewardBean>? = null
):Serializable
