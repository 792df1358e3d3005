/*
 * Holds a boolean award flag, an integer amount and a rule id, each mapped to an identically named
 * JSON key.
 */
package com.rentetia.baselibrary.model.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TaskAwardBean(
    @SerializedName("isAward")
    var isAward: Boolean = false,
    @SerializedName("kwbeans")
    var kwbeans: Int = 0,
    @SerializedName("taskRuleId")
    var taskRuleId: Int = 0,
) : Serializable
