package unnamed

import com.rentetia.iofile.utils.EglTypeIndex

object FileTypeUtils {
    /** The EglTypeIndex index of a model file by its extension; UNKNOWN's for any other file. */
    fun getTypeByPath(path: String): Int {
        val ext = path.substringAfterLast('.', "")
        return EglTypeIndex.entries.firstOrNull { it.value.equals(ext, true) }?.index ?: EglTypeIndex.UNKNOWN.index
    }

    fun getTypeIndex(path: String): Int = getTypeByPath(path)
}
