/*
 * Gson type token that keeps CommonListBean<GroupModelSimpleBean<SimpleUserInfo>> intact, so
 * nested parameter types survive deserialization.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.google.gson.reflect.TypeToken

class GroupUserPageTypeToken : TypeToken<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>() {
}
