/*
 * Gson type token that keeps the SimpleModelInfo<SimpleUserInfo> type argument during
 * deserialization.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.SimpleModelInfo
import com.google.gson.reflect.TypeToken

internal class ModelInfoType : TypeToken<SimpleModelInfo<SimpleUserInfo>>() {

}
