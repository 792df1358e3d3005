/*
 * Turns a string list into text with Java object serialization plus Base64, and decode reverses
 * that through ObjectInputStreamWrapper.
 */
package unnamed

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class Base64ListCodec : StringListCodec {
    override fun join(list: List<String>): String {
        val baos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(baos)
        oos.writeObject(list)
        oos.flush()
        // Base64.DEFAULT wraps long output with line breaks, and decode uses the same flag.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    override fun decode(listString: String): List<String> {
        val base64Bytes = Base64.decode(listString, Base64.DEFAULT)
        val bais = ByteArrayInputStream(base64Bytes)
        val ois = ObjectInputStreamWrapper(bais)
        val obj = ois.readObject()
        val list = mutableListOf<String>()
        (obj as List<*>).forEach{
            if (it is String) {
                list.add(it)
            }
        }
        return list
    }
}
