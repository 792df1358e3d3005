/*
 * Converts ModelFileDBEntity lists to and from JSON with Gson. A null list becomes an empty
 * string, and a null or blank string becomes a new empty list.
 */
package unnamed

import com.rentetia.libdb.bean.ModelFileDBEntity
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * ModelFileDBEntity 列表与 Json 字符串之间的相互转换
 */
class ModelFileListConverter {

    fun toJson2(value: ArrayList<ModelFileDBEntity>?): String {
        return value?.let { Gson().toJson(value) } ?: String()
    }

    fun fromJson2(value: String?): ArrayList<ModelFileDBEntity> {
        return value?.takeIf { it.isNotBlank() }?.let {
            val listType: Type = ModelFileListTypeToken().type
            Gson().fromJson<ArrayList<ModelFileDBEntity>>(it, listType)
        } ?: ArrayList()
    }
}
