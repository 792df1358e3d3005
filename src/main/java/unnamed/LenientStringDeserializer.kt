/*
 * Deserialises any JSON element into a String without throwing. Numbers are rendered as whole
 * numbers, other elements use their string form, and null or failure yields "".
 */
package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

/**
 * 宽松的 String 类型反序列化器
 */
class LenientStringDeserializer : JsonDeserializer<String> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): String {
        return runCatching {
            when {
                // Numbers go through toLong, so 3.9 becomes "3".
                json is JsonPrimitive && json.isNumber -> {
                    // 如果是数字，转换为字符串
                    json.asNumber.toLong().toString()
                }

                // Elements whose asString throws, such as objects, fall to getOrDefault and yield
                // "".
                json != null -> {
                    // 其他类型尝试按字符串处理
                    json.asString ?: ""
                }

                else -> ""
            }
        }.getOrDefault("")
    }
}
