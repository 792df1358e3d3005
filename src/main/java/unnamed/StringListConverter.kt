package unnamed

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room converter: a list of strings kept as one JSON text column; null or blank text reads back
 * as an empty list.
 */
class StringListConverter {

    @TypeConverter
    fun listToJson(value: ArrayList<String>?): String = Gson().toJson(value ?: arrayListOf<String>())

    @TypeConverter
    fun fromJson4(value: String?): ArrayList<String> {
        if (value.isNullOrBlank()) return arrayListOf()
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(value, type) ?: arrayListOf()
    }

    fun toJson4(value: ArrayList<String>?): String = listToJson(value)

    fun listToJsonString(value: ArrayList<String>?): String = listToJson(value)

    fun jsonStringToList(value: String?): ArrayList<String> = fromJson4(value)
}
