package unnamed

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentetia.libdb.bean.EditPostMediaInfoBean

/**
 * Room converter: the pictures and videos of a post draft as one JSON text column; null stays
 * NULL both ways.
 */
class MediaListConverter {

    @TypeConverter
    fun toJson(value: MutableList<EditPostMediaInfoBean>?): String? = value?.let { Gson().toJson(it) }

    @TypeConverter
    fun fromJson(value: String?): MutableList<EditPostMediaInfoBean>? {
        if (value.isNullOrBlank()) return null
        val type = object : TypeToken<ArrayList<EditPostMediaInfoBean>>() {}.type
        return Gson().fromJson(value, type)
    }
}
