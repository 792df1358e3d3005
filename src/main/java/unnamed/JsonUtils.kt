package unnamed

import com.google.gson.GsonBuilder

/** JSON text of an object, for the log. */
class JsonUtils private constructor() {
    companion object {
        val instance = JsonUtils()
    }

    /** [pretty]: indented, one field a line. */
    fun toJson(obj: Any?, pretty: Boolean): String {
        val builder = GsonBuilder()
        if (pretty) builder.setPrettyPrinting()
        return builder.create().toJson(obj)
    }
}
