package unnamed

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Title row of a filter group (item type 0, level 0); its options are the ContentItem sub items.
 * A single-choice group keeps the chosen option's value in selectedValue; a selectable group is
 * itself a choice in the list-wide selection, compared by id.
 */
class FilterGroupItem(
    val title: String = "",
    val titleRes: Int = 0,
    val expandable: Boolean = true,
    val selectable: Boolean = false,
    val singleChoice: Boolean = true,
    val id: Serializable? = null
) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {

    var selectedValue: Serializable? = null

    override fun getItemType(): Int = 0

    override fun getLevel(): Int = 0
}
