/*
 * Holds five optional strings, each defaulting to null, so callers may supply any subset.
 */
package unnamed

data class VipTipsData(
    val icon: String? = null,
    /**
     * 文案
     */
    val tipDesc: String? = null,
    /**
     * 按钮文案
     */
    val buttonDesc: String? = null,
    val groupName: String? = null,
    val contentId: String? = null
)
