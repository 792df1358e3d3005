/*
 * A Gson-mapped, Serializable holder of an award flag and two integer fields, all defaulting to
 * false or zero.
 */
package com.rentetia.baselibrary.weight

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AwardBean (
    @SerializedName("isAward")
    var isAward:Boolean=false,
    @SerializedName("kwbeans")
    var kwbeans:Int=0,
    @SerializedName("taskRuleId")
    var taskRuleId:Int=0
):Serializable
