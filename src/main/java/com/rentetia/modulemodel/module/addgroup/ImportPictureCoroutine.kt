/*
 * Imports one picture from a content Uri into the fragment's view model. importPicture reads the
 * display name and copies the content into the app's filesDir. It then hands the copy to
 * FileDownloader, whose progress callbacks are posted to the main thread through
 * launchProgressUpdate. showPicture ends every import that reaches it: a null path shows the
 * failure toast, and a path dismisses the dialog and stores the picture.
 */
package com.rentetia.modulemodel.module.addgroup

import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.lifecycleScope
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.Utils
import com.rentetia.model.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FileUtils
import unnamed.FileDownloader

suspend fun UploadModelDescFragment.importPicture(
    uriList: List<Uri>?,
    fragment: UploadModelDescFragment,
    requestCode: Int
) {
    // Any failure, including a null uriList hitting !!, is caught here and ends the import with the
    // failure toast and the dialog dismissed.
    runCatching {
        // Only the first Uri is used. An empty list ends the import silently, because runCatching
        // succeeds and showPicture never runs.
        val it = uriList!!.firstOrNull() ?: return@runCatching
        val contentResolver = Utils.getApp().contentResolver
        var fileName = ""
        contentResolver.query(it, null, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val displayIndex =
                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // If the display-name column is missing, getColumnIndex returns -1, which is
                // clamped to column 0.
                fileName = cursor.getString(displayIndex.coerceAtLeast(0))
            }
        }
        // If the resolver returns no stream, the block is skipped and, as with an empty list,
        // nothing is shown or dismissed.
        contentResolver.openInputStream(it)?.use { inputStream ->
            // Only the last path segment is used so the copy stays inside filesDir
            val file = File(Utils.getApp().filesDir.absolutePath + "/" + File(fileName).name.ifEmpty { File(it.lastPathSegment ?: "").name })
            FileUtils.createFile(
                file
            )
            FileOutputStream(file).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
            // The path returned here becomes the picture path stored in the view model.
            val gifPath = FileDownloader.downloadFile(file.absolutePath) { progress ->
                launchProgressUpdate(fragment, progress)
            }
            showPicture(gifPath, fragment, requestCode)
        }
    }.onFailure {
        showPicture(null, fragment, requestCode)
    }
}

/**
 * Each progress value launches its own main-thread coroutine, so the callback may be invoked from
 * a background thread.
 */
fun launchProgressUpdate(fragment: UploadModelDescFragment, progress: Int) {
    fragment.lifecycleScope.launch(Dispatchers.Main) {
        fragment.updateProgress(progress)
    }
}

private suspend fun showPicture(
    gifPath: String?,
    fragment: UploadModelDescFragment,
    requestCode: Int
) {
    withContext(Dispatchers.Main) {
        if (gifPath == null) {
            fragment.showToast(fragment.getString(R.string.e_model_create_text_fail))
            fragment.progressDialog?.dismiss()
            return@withContext
        }
        fragment.progressDialog?.dismiss()
        // Request code 1113 replaces the picture through setPicture; any other code appends a
        // one-item list instead.
        if (requestCode == 1113) {
            fragment.getViewModelOf().setPicture(
                PictureInfoBean(
                    null,
                    gifPath
                )
            )
        } else {
            fragment.getViewModelOf().appendPictures(
                arrayListOf(
                    PictureInfoBean(
                        null,
                        gifPath
                    )
                )
            )
        }
    }
}
