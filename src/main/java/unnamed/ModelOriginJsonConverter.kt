/*
 * Converts ModelOrigin lists to and from JSON with Gson; the TypeToken subclass carries the
 * generic list type.
 */
package unnamed

import com.rentetia.libdb.bean.ModelOrigin
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ModelOriginJsonConverter {

    fun toJson3(value: ArrayList<ModelOrigin>?): String {
        if (value == null) return ""
        return Gson().toJson(value)
    }

    fun fromJson3(value: String?): ArrayList<ModelOrigin> {
        // Null or blank text, including toJson3's empty output for null, gives an empty list.
        if (value.isNullOrBlank()) return arrayListOf()
        return Gson().fromJson(value, ModelOriginListType().type)
    }

    class ModelOriginListType : TypeToken<ArrayList<ModelOrigin>>()

}
