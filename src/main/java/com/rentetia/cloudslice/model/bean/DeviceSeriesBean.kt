package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 * A printer series (the group printer types are listed under). Equal by id alone, so a series can
 * be removed from a list by a bean carrying just its id.
 */
data class DeviceSeriesBean(
    var id: String = "",
    var name: String = "",
    var type: Int = 0,
    /** A tip shown under the series header in the printer list. */
    var desc: String? = null,
    /** The brand the series belongs to (the brand tabs of the printer picker filter on it). */
    var brandType: Int = 0
) : Serializable {

    override fun equals(other: Any?) = this === other || (other is DeviceSeriesBean && id == other.id)

    override fun hashCode() = id.hashCode()
}
