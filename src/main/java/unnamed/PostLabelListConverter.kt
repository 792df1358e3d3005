package unnamed

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentetia.libdb.bean.PostLabelInfoBean

/**
 * Room converter: the labels of a post draft as one JSON text column; null stays NULL both ways.
 */
class PostLabelListConverter {

    @TypeConverter
    fun toJson(value: List<PostLabelInfoBean>?): String? = value?.let { Gson().toJson(it) }

    @TypeConverter
    fun fromJson(value: String?): List<PostLabelInfoBean>? {
        if (value.isNullOrBlank()) return null
        val type = object : TypeToken<ArrayList<PostLabelInfoBean>>() {}.type
        return Gson().fromJson(value, type)
    }
}
