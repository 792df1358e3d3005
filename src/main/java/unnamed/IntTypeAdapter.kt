package unnamed

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads an Int that the server may send as a number, a numeric string, an empty string or null
 * (the last two and unparsable text give 0).
 */
class IntTypeAdapter : TypeAdapter<Number>() {
    override fun write(out: JsonWriter, value: Number?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): Number {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                0
            }
            JsonToken.STRING -> reader.nextString().trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: 0 }
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
            else -> reader.nextString().let { it.toIntOrNull() ?: it.toDouble().toInt() }
        }
    }
}
