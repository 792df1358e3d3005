/*
 * List entry for a multi-type expandable adapter, always of item type 4 at level 0, whose
 * equality, hash and text form depend only on colorId.
 */
package unnamed

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class LineItem(val colorId: Int = 0) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
    override fun getItemType(): Int {
        return 4
    }

    override fun getLevel(): Int {
        return 0
    }

    /**
     * Items with the same colorId are equal, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineItem) return false

        return colorId == other.colorId
    }

    override fun hashCode(): Int {
        return colorId.hashCode()
    }

    override fun toString(): String {
        return "LineItem(colorId=$colorId)"
    }
}
