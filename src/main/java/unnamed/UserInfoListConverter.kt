/*
 * Serializes DbUserInfo lists to JSON with Gson and back, mapping null lists to an empty string
 * and null or blank JSON to an empty list.
 */
package unnamed

import com.rentetia.libdb.bean.DbUserInfo
import com.google.gson.Gson
import java.lang.reflect.Type

internal class UserInfoListConverter {
    fun toJson5(infoList: List<DbUserInfo>?): String {
        if (infoList == null) {
            return ""
        } else {
            val gson = Gson()
            val json = gson.toJson(infoList)
            return json
        }
    }

    fun fromJson5(infoListJson: String?): List<DbUserInfo> {
        if (infoListJson.isNullOrBlank()) {
            return ArrayList()
        } else {
            val gson = Gson()
            // The TypeToken subclass keeps the generic element type, so Gson builds DbUserInfo
            // objects.
            val type: Type = UserInfoListTypeToken().type
            val infoList: List<DbUserInfo?> = gson.fromJson(infoListJson, type)
            return infoList as List<DbUserInfo>
        }
    }

}
