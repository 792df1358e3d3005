/*
 * Wraps either a sticker row or a header for one face, and defines equality and hashing by the
 * header flag plus either the face number or the sticker id.
 */
package com.rentetia.weights.layer

import com.chad.library.adapter.base.entity.SectionEntity
import unnamed.Sticker

class CommonLayerSectionEntity : SectionEntity<Sticker> {

    var planeFace: Int = 0

    constructor(t: Sticker) : super(t)

    /**
     * Header entries carry the face number both as planeFace and, as text, in the header field.
     */
    constructor(planeFace: Int) : super(true, planeFace.toString()) {
        this.planeFace = planeFace
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires an exact class match, so subclasses never compare equal.
        if (other?.javaClass != CommonLayerSectionEntity::class.java) {
            return false
        }
        val otherEntity = other as CommonLayerSectionEntity
        if (isHeader != otherEntity.isHeader) {
            return false
        }
        if (isHeader) {
            if (planeFace != otherEntity.planeFace) {
                return false
            }
        } else {
            // Rows are equal when their stickers share an id, even if the sticker objects differ.
            if (this.t?.id != otherEntity.t?.id) {
                return false
            }
        }
        return true
    }

    /**
     * Uses the same key as equals; a null sticker or id hashes to 0.
     */
    override fun hashCode(): Int {
        return if (isHeader) {
            planeFace.hashCode()
        } else {
            t?.id?.hashCode() ?: 0
        }
    }
}
