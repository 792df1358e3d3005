/*
 * Converts integer lists to and from Gson JSON text for Room columns. A null list is stored as an
 * empty string, and null or blank text reads back as an empty list.
 */
package unnamed

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IntListConverter {

    @TypeConverter
    fun listToJson(value: ArrayList<Int>?): String {
        if (value == null) return ""
        val gson = Gson()
        return gson.toJson(value)
    }

    @TypeConverter
    fun jsonToList(value: String?): ArrayList<Int> {
        if (value.isNullOrBlank()) return arrayListOf()
        // The TypeToken keeps the element type, so Gson builds an ArrayList of Int.
        val ty = object : TypeToken<ArrayList<Int>>() {}.type
        return Gson().fromJson(value, ty)
    }
}
