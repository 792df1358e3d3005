package unnamed

import android.net.Uri
import com.rentetia.filepicker.model.FileItem
import com.rentetia.libdb.bean.GCodeFileInfoBean

/**
 * Presenter of the add-G-code screen ([AddGCodeView]): takes picked files, renames or removes
 * them, keeps them as a draft and submits them for upload.
 */
interface AddGCodeContract {
    fun addUris(uriList: ArrayList<Uri>)

    fun addFiles(fileItems: ArrayList<FileItem>)

    fun renameFile(pos: Int, text: String)

    fun removeFile(pos: Int)

    fun saveDraft()

    fun getFiles(): List<GCodeFileInfoBean>

    fun hasFiles(): Boolean

    fun start()

    fun pause()

    fun submit()
}
