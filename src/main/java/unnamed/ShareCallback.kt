/*
 * Declares callbacks for id deletion, clicks and additions, option choice, share parameter and
 * group share changes, and type changes.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libshare.ShareParamBean
import com.rentetia.model.bean.GroupModelSimpleBean

interface ShareCallback {
    fun onIdDeleted(id: String)
    fun onIdClicked(id: String)
    fun onIdAdded(id: String)
    fun onOptionSelected(which: Int)
    fun onShareParamsChanged(share: ShareParamBean, infoBean: GroupModelSimpleBean<SimpleUserInfo>)
    fun onGroupShareChanged(id: String, isShare: Boolean)
    fun onTypeChanged(type: Int)
}
