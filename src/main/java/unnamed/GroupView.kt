package unnamed

import android.app.Activity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.helper.SendContentHelper
import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.GroupInfoBean

interface GroupView : BaseView2 {

    /**
     * Mutable, so the view's joined state can be updated in place.
     */
    var isJoined: Boolean

    fun refresh()
    val groupInfo: GroupInfoBean?
    val userInfo: SimpleUserInfo
    val shareParam: ShareParamBean?
    val columnInfos: List<CircleColumnInfoBean>?
    fun setFirstPageFlag(flag: Boolean)
    fun showShare(activity: Activity)

    /**
     * Both the circle and the click type may be null. The type defaults to null.
     */
    fun toJoinCircle(circle: GroupInfoBean?, type: SendContentHelper.ClickType? = null)
}
