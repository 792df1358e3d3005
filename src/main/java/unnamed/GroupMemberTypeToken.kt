/*
 * Gson type token that keeps the full generic type
 * CommonListBean<GroupModelSimpleBean<SimpleUserInfo>> at runtime.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.google.gson.reflect.TypeToken

class GroupMemberTypeToken : TypeToken<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>() {
}
