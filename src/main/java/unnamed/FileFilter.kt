package unnamed

import androidx.documentfile.provider.DocumentFile
import com.rentetia.filepicker.model.FilePickerProperties

/**
 * Which documents the picker lists: hidden ones never; folders always; files only with one of the
 * properties' extensions (all files when none are given).
 */
class FileFilter(private val properties: FilePickerProperties) {
    fun accept(document: DocumentFile): Boolean {
        val name = document.name ?: return false
        if (name.startsWith(".")) return false
        if (document.isDirectory) return true
        val extensions = properties.extensions
        if (extensions.isNullOrEmpty()) return true
        return extensions.any { name.endsWith(if (it.startsWith(".")) it else ".$it", ignoreCase = true) }
    }
}
