package unnamed

import android.content.Context
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.PricingType

/**
 * Decides whether the models of a picked group may be used: 1 = all of them, 0 = the group must be
 * bought first, 2 = only the purchased ones (the rest must be bought).
 */
class PickCheckHelper {
    fun checkPick(
        context: Context,
        groupInfo: GroupModelInfoBean,
        modelList: List<ChildModelInfoBean>,
        enableStrictCheck: Boolean
    ): Int {
        val group = groupInfo.groupItem ?: return 1
        val myId = LoginConstant.userInfo?.profileUserInfo?.base?.userId
        val own = myId != null && myId == group.authorInfo?.userId
        if (!enableStrictCheck || own || !group.isPay || group.isPurchased) return 1
        if (group.pricingMethod != PricingType.TYPE_SINGLE.v) return 0
        val bought = modelList.count { it.isPurchased }
        return when (bought) {
            0 -> 0
            modelList.size -> 1
            else -> 2
        }
    }
}
