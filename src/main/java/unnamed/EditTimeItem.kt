/*
 * Holds a start and end time as a level-1 expandable list entity with item type 5.
 */
package unnamed

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

data class EditTimeItem(
    var startTime: Long,
    var endTime: Long
): AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {

    override fun getLevel(): Int = 1

    override fun getItemType(): Int = 5
}
