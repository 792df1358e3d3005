/*
 * Declares suspending lookups, by group id, of a group's name and of its model response.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.entity.UEntity
import com.rentetia.model.bean.GroupModelSimpleBean

interface GroupInfoService {
    suspend fun fetchGroupName(groupId: String): String
    suspend fun fetchGroupModel(groupId: String): SimpleResponseBean<GroupModelSimpleBean<out UEntity>>
}
