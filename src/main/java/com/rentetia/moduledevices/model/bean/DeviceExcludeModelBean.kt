/*
 * Holds the object-exclusion data for a print model: the current object, the names of excluded
 * objects, polygon info for each object and a total count. Gson maps the snake_case JSON keys to
 * these properties. The written equals, hashCode and toString all cover the same four constructor
 * properties.
 */
package com.rentetia.moduledevices.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class DeviceExcludeModelBean(
    /**当前的对象*/
    @SerializedName("current_object")
    var currentObj: String,
    /**排除的对象列表*/
    @SerializedName("excluded_objects")
    var excludedObjs: ArrayList<String>,
    /**模型多边形信息*/
    val objects: ArrayList<ModelPolygonInfoBean>,
    /**总数量*/
    @SerializedName("total_num")
    val totalNum: Int = 0
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceExcludeModelBean) return false

        if (currentObj != other.currentObj) return false
        // ArrayList equality goes element by element in order, so the same names in another order
        // are unequal.
        if (excludedObjs != other.excludedObjs) return false
        if (objects != other.objects) return false
        if (totalNum != other.totalNum) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currentObj.hashCode()
        result = 31 * result + excludedObjs.hashCode()
        result = 31 * result + objects.hashCode()
        result = 31 * result + totalNum.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceExcludeModelBean(currentObj=$currentObj, excludedObjs=$excludedObjs, objects=$objects, totalNum=$totalNum)"
    }


}
