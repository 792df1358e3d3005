/*
 * Reads integer relationship values where 1 marks following, 2 marks blocking and 3 both.
 * toForward and toBackward add or remove the follow mark for values 0 to 3, and block and unblock
 * set or clear bit 2 on any value. The remaining members are aliases for callers.
 */
package unnamed

object RelationshipUtil {
    /**
     * 判断是否为阻止关系，关系值为2或3时为阻止关系
     */
    @JvmStatic
    fun isBlockRelation(blockRelationship: Int): Boolean {
        // Only the exact values 2 and 3 count, not every value with bit 2 set; for example, 6
        // gives false.
        return blockRelationship == 2 || blockRelationship == 3
    }

    /**
    * 是否为left关系，关系值为1或3
    */
    @JvmStatic
    fun isLeftRelation(relationship: Int): Boolean {
        return relationship == 1 || relationship == 3
    }

    /**
     * 关系值0转为1，2转为3，其余不变
     */
    @JvmStatic
    fun toForward(relationship: Int): Int {
        // Only 0 and 2 change, to 1 and 3; values such as 1, 3 or 4 are returned unchanged.
        return when (relationship) {
            0 -> 1
            2 -> 3
            else -> relationship
        }
    }

    /**
     * 关系值1转为0，3转为2，其余不变
     */
    @JvmStatic
    fun toBackward(relationship: Int): Int {
        return when (relationship) {
            1 -> 0
            3 -> 2
            else -> relationship
        }
    }

    /** The callers' names: blocked = [isBlockRelation], following = [isLeftRelation] (mutual = 3), follow/unfollow = [toForward]/[toBackward]. */
    fun isBlocked(blockRelationship: Int) = isBlockRelation(blockRelationship)
    fun isBlacked(blockRelationship: Int) = isBlockRelation(blockRelationship)
    fun isBlacklisted(blockRelationship: Int) = isBlockRelation(blockRelationship)
    fun isFollowed(relationship: Int) = isLeftRelation(relationship)
    fun isFollow(relationship: Int) = isLeftRelation(relationship)
    fun isFollowing(relationship: Int) = isLeftRelation(relationship)
    /**
     * Only the exact value 3 counts as mutual.
     */
    fun isMutualFollow(relationship: Int) = relationship == 3
    fun addFollowRelation(relationship: Int) = toForward(relationship)
    fun beFollow(relationship: Int) = toForward(relationship)
    fun removeFollowRelation(relationship: Int) = toBackward(relationship)
    fun unFollow(relationship: Int) = toBackward(relationship)
    /** Blocking sets the block bit (2) that [isBlockRelation] reads; unblocking clears it. */
    fun block(blockRelationship: Int) = blockRelationship or 2
    /**
     * Example: block(1) is 3 and unblock(3) is 1, so the follow bit is kept.
     */
    fun unblock(blockRelationship: Int) = blockRelationship and 2.inv()
}
