package unnamed

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.model.bean.CategoryInfoBean

/**
 * One row of the category picker: a group (item type 0) whose children open beneath it, or a
 * child (item type 1).
 */
class ExpandableCategory(val category: CategoryInfoBean, val isGroup: Boolean) :
    MultiItemEntity, IExpandable<ExpandableCategory> {

    private var expanded = false

    @get:JvmName("subItemsValue") private val subItems: List<ExpandableCategory> by lazy {
        if (isGroup) category.children.orEmpty().map { ExpandableCategory(it, false) } else emptyList()
    }

    override fun getItemType(): Int = if (isGroup) 0 else 1

    override fun isExpanded(): Boolean = expanded

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun getSubItems(): List<ExpandableCategory> = subItems

    override fun getLevel(): Int = if (isGroup) 0 else 1
}
