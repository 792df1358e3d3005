/*
 * Device type summary of internal name, product id and thumbnail, with equals, hashCode and
 * toString written out over those three fields only.
 */
package com.rentetia.cloudslice.model.bean

data class SimpleDeviceTypeEntity(
    var internalName: String = "",
    var productId: String = "",
    var thumbnail: String = "",
): DeviceTypeBaseEntity() {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleDeviceTypeEntity) return false

        if (internalName != other.internalName) return false
        if (productId != other.productId) return false
        if (thumbnail != other.thumbnail) return false

        return true
    }

    /**
     * Hash uses the usual 31-multiplier scheme over the same three fields equals checks, so equal
     * entities hash alike.
     */
    override fun hashCode(): Int {
        var result = internalName.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + thumbnail.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleDeviceTypeEntity(internalName=$internalName, productId=$productId, thumbnail=$thumbnail)"
    }


}
