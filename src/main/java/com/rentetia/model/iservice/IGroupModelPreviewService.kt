/*
 * Declares what a group model preview provides: the combination model, its child models, both
 * together as a pair, and a suspending group-membership check.
 */
package com.rentetia.model.iservice

import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.CombinationModelInfoBean

interface IGroupModelPreviewService {
     fun getCombinationModelInfo(): CombinationModelInfoBean?
     fun getChildModelList(): ArrayList<ChildModelInfo2Bean>
     /**
      * Both the group id and the result are nullable, so callers must handle a null answer as well
      * as true and false.
      */
     suspend fun isGroupMember(groupId: String?, userId: Long): Boolean?
     fun getCombinationAndChildren(): Pair<CombinationModelInfoBean?, List<ChildModelInfo2Bean>>
}
