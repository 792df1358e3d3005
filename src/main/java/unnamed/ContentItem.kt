package unnamed

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * One option of a filter group (item type 1, level 1). value identifies the option: a
 * single-choice group stores it as its selectedValue. isChecked is the option's own checkbox
 * state, used when the group is not single choice.
 */
class ContentItem(
    val title: String = "",
    val titleRes: Int = 0,
    val value: Serializable? = null,
    var isEnabled: Boolean = true,
    var isChecked: Boolean = false,
    var onCheckedChanged: ((Boolean) -> Unit)? = null
) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {

    override fun getItemType(): Int = 1

    override fun getLevel(): Int = 1
}
