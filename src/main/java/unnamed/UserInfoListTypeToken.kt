/*
 * Captures the generic List<DbUserInfo> type for Gson deserialization.
 */
package unnamed

import com.rentetia.libdb.bean.DbUserInfo
import com.google.gson.reflect.TypeToken

internal class UserInfoListTypeToken : TypeToken<List<DbUserInfo>>()
