package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A title row of a mixed list (view type 3): a title, a content line shown only when not blank,
 * and what a tap on the row does.
 */
class CommonTitleItem : MultiItemEntity {
    var title: String = ""
    var content: String = ""
    var onClick: (() -> Unit)? = null

    override fun getItemType(): Int = 3
}
