/*
 * Holds one asset path's id, name, type, count, all-flag and modified date.
 */
package unnamed

data class AssetPathEntity(
    val id: String,
    val name: String,
    var assetCount: Int,
    val typeInt: Int,
    var isAll: Boolean = false,
    var modifiedDate: Long? = null
)
