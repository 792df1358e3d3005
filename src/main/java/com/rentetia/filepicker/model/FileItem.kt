package com.rentetia.filepicker.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A file the user picked, as handed back by the file pickers: its name, where it is (a path or a
 * content Uri) and its size.
 */
@Parcelize
data class FileItem(val filename: String, val filePath: String, var size: Long, val uri: Uri? = null) : Parcelable {
    constructor(filename: String, uri: Uri, size: Long) : this(filename, "", size, uri)
}
