package unnamed

import android.net.Uri
import com.rentetia.iofile.utils.EglTypeIndex
import com.rentetia.iofile.utils.OtherFileType

/**
 * Names and extensions of model files: the extension of a url or path (what the download cache
 * files a model under), names without extension, and the model types ([EglTypeIndex]) by
 * extension or index.
 */
object FileNameUtils {

    /** The last segment of a url or path, without query or fragment. */
    private fun lastSegment(path: String?) = path.orEmpty().substringBefore('?').substringBefore('#').substringAfterLast('/')

    /** The extension (without dot) of a url's or path's file name, or [default] when it has none. */
    fun getSuffix(path: String?, default: String = ""): String =
        lastSegment(path).substringAfterLast('.', "").ifEmpty { default }

    fun getFileSuffix(path: String?) = getSuffix(path)

    /* The download cache keys a model's file by the url's extension: these hand that on. */
    fun getNameFormUrl(url: String?) = getSuffix(url)

    fun getFileName(url: String?, default: String = "") = getSuffix(url, default)

    fun fileNameFromUrl(url: String?) = getSuffix(url)

    fun buildUrlKey(url: String?) = getSuffix(url)

    fun getSafeFileName(url: String?) = getSuffix(url)

    fun getUrlFileExtension(url: String?) = getSuffix(url)

    fun getLocalFileExtensionType(path: String?) = getSuffix(path)

    /** The file name of a url or path. */
    fun resolveName(url: String?) = lastSegment(url)

    /** The last segment of a uri, the name shown when the provider gives none. */
    fun resolveName(uri: Uri?) = lastSegment(uri?.path)

    fun getDisplayName(uri: Uri?) = resolveName(uri)

    fun getNameWithoutSuffix(name: String?): String = lastSegment(name).let { if ('.' in it) it.substringBeforeLast('.') else it }

    fun removeExtension(name: String?) = getNameWithoutSuffix(name)

    fun formatFileName(name: String?) = getNameWithoutSuffix(name)

    fun getModelName(name: String?) = getNameWithoutSuffix(name)

    /** A visible (not dot-prefixed) file name. */
    fun isValidName(name: String?) = !name.isNullOrBlank() && !name.startsWith(".")

    /**
     * A model file (stl, obj ...) in a tool's export directory: its one caller, the tools' save step, uploads these
     * as the model's files (the directory's viewer.png goes up as the cover).
     */
    fun isImageName(name: String?) = findType(getSuffix(name)) != null

    /** The model type of an extension (with or without dot); null when it is no model type. */
    fun findType(extension: String?): EglTypeIndex? = extension?.trimStart('.')?.let { ext ->
        EglTypeIndex.values().firstOrNull { it != EglTypeIndex.UNKNOWN && it.value.equals(ext, true) }
    }

    fun findModelType(extension: String?) = findType(extension)

    fun findFileTypeByExtension(extension: String?) = findType(extension)

    fun getExtensionType(extension: String?) = findType(extension)

    /** The model type of an index; UNKNOWN for any other index. */
    fun getTypeInfo(index: Int): EglTypeIndex = EglTypeIndex.values().firstOrNull { it.index == index } ?: EglTypeIndex.UNKNOWN

    fun getTypeByIndex(index: Int) = getTypeInfo(index)

    fun getExtensionByIndex(index: Int) = getTypeInfo(index)

    fun getFileTypeExtension(index: Int) = getTypeInfo(index)

    fun parseExtension(index: Int) = getTypeInfo(index)

    /** The other (document or picture) file type of an extension; null for a model. */
    fun findExisting(extension: String?): OtherFileType? = extension?.trimStart('.')?.let { ext ->
        OtherFileType.values().firstOrNull { it.value.equals(ext, true) }
    }

    /** An obj model names further files (materials, textures) that go with it. */
    fun needAssociateFile(extension: String?) = findType(extension) == EglTypeIndex.TYPE_OBJ

    /** Models whose associated files or project content are checked after picking (obj, 3mf). */
    fun isValidationProjectMix(extension: String?) = findType(extension).let { it == EglTypeIndex.TYPE_OBJ || it == EglTypeIndex.TYPE_3MF }

    /** The model extensions the file picker offers. */
    fun getExtensions(): Array<String> = EglTypeIndex.values().filter { it != EglTypeIndex.UNKNOWN }.map { it.value }.toTypedArray()

    fun getFileExtensions() = getExtensions()

    fun getSupportedExtensions() = getExtensions()
}
