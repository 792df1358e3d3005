package unnamed

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentetia.libdb.bean.ModelFileInfoBean

/**
 * Room converter: the model files of a group draft kept as one JSON text column; null or blank
 * text reads back as an empty list.
 */
class FileListConverter {

    @TypeConverter
    fun toJson(value: ArrayList<ModelFileInfoBean>?): String = Gson().toJson(value ?: arrayListOf<ModelFileInfoBean>())

    @TypeConverter
    fun fromJson(value: String?): ArrayList<ModelFileInfoBean> {
        if (value.isNullOrBlank()) return arrayListOf()
        val type = object : TypeToken<ArrayList<ModelFileInfoBean>>() {}.type
        return Gson().fromJson(value, type) ?: arrayListOf()
    }
}
