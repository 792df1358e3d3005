package unnamed

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/** Line between two filter groups (item type 4, level 0); the adapter binds nothing on it. */
class DividerItem : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {

    override fun getItemType(): Int = 4

    override fun getLevel(): Int = 0
}
