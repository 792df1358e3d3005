/*
 * Serializable base entity with an id, name and thumbnail, whose identity rests on id alone.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

open class BaseGcodeInfoEntity(
    var id: String = "",
    var name: String? = null,
    var thumbnail: String? = null
) : Serializable {

    /**
     * The hash matches equals, since both use only id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Two entities with the same id but different names or thumbnails count as equal, including
     * instances of different subclasses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is BaseGcodeInfoEntity) {
            if (id != other.id) {
                return false
            }
            return true
        }
        return false
    }

}
