/*
 * Serializable, mutable record of a laser device and its current job. It adds status-code checks
 * and a host prefix, and its identity rests only on id.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

data class LaserDeviceEntity (
    var id:Long = 0L,
    var name: String = "",
    var host: String = "",
    var macAddress: String = "",
    var model: String = "",
    var picture: String = "",
    var userId: String = "",
    var fileId: Long = 0L,
    var imageUrl: String = "",
    var ip: String = "",
    var startTime: Long = 0L,
    var progress: Float = 0.0f,
    var status: Int = 0,
    var cntNow: Int = 0,
    var firmwareVersion: String = ""
)  : Serializable {

    val isIdle: Boolean
        get() {
            // Codes 1, 2 and 5 to 8 count as idle, and 3, 4 and 9 count as working. Status 0, the
            // default, satisfies neither check.
            return status == 1 || status == 2 || status == 5 || status == 6 || status == 7 || status == 8
        }

    val isWork: Boolean
        get() {
            return status == 3 || status == 4 || status == 9
        }

    // Part of the host before the first underscore, or the whole host if there is none
    val hostName: String
        get() {
            // For host "lab_01_x" the first underscore is at index 3, so the result is "lab".
            val index = host.indexOf("_")
            return if (index!=-1) {
                host.substring(0,index)
            }else {
                host
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != LaserDeviceEntity::class.java)return false
        // Entities with the same id are equal even when every other field differs, so all
        // instances left at the default id 0 compare equal.
        return this.id == (other as LaserDeviceEntity).id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
