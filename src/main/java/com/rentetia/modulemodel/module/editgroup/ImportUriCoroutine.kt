/*
 * Imports the first picked content Uri. It reads the file's display name, copies the bytes into
 * the app's files directory, passes the copy to FileDownloader.downloadFile and reports the
 * returned path through ImportResultCoroutine on the main dispatcher. Progress indices from
 * downloadFile reach the fragment through ApplyIndexCoroutine. Any exception, including one from a
 * null uriList, ends in ImportResultCoroutine with a null path, which shows the failure toast.
 */
package com.rentetia.modulemodel.module.editgroup

import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.lifecycleScope
import com.rentetia.libutils.Utils
import java.io.File
import java.io.FileOutputStream
import kotlin.collections.firstOrNull
import kotlin.math.max
import unnamed.CoroutineLauncher
import unnamed.FileDownloader
import unnamed.FileUtils
import kotlinx.coroutines.Dispatchers

class ImportUriCoroutine(private val uriList: List<Uri>?,private val fragment: EditModelDescFragment,private val requestCode:Int) {
    suspend fun run(){
        // Copies the first picked file into the app's files dir and converts it; failures are passed on as a null result
        runCatching {
            // An empty list returns here without reporting any result.
            val uri  = uriList!!.firstOrNull()?: return@runCatching
            val contentResolver = Utils.getContext().contentResolver
            var hcFilePath: String? = ""
            contentResolver.query(uri,null,null,null,null,null)?.use {
                if(it.moveToFirst()){
                    // getColumnIndex returns -1 when DISPLAY_NAME is absent, and max clamps that
                    // to column 0.
                    hcFilePath = it.getString(max(it.getColumnIndex(OpenableColumns.DISPLAY_NAME),0))
                }
            }
            // If openInputStream returns null, no copy is made and no result is reported.
            contentResolver.openInputStream(uri)?.use {
                // File(...).name keeps only the last path component. For example, a display name
                // of "a/b.mp4" gives filesDir/b.mp4. An empty name falls back to the Uri's last
                // path segment.
                val files = File(Utils.getContext().filesDir.absolutePath + "/" + File("$hcFilePath").name.ifEmpty { File(uri.lastPathSegment ?: "").name })
                FileUtils.createFile(files)
                FileOutputStream(files).use { output -> it.copyTo(output) }
                val path = files.absolutePath
                val gifPath = FileDownloader.downloadFile(path) {index->
                    onIndexSelected(fragment,index)
                }
                CoroutineLauncher.withContext(Dispatchers.Main){
                    ImportResultCoroutine(gifPath,fragment ,requestCode).run()
                }
            }
        }.onFailure {
            CoroutineLauncher.withContext(Dispatchers.Main){
                ImportResultCoroutine(null,fragment ,requestCode).run()
            }
        }
    }

    companion object {
        /**
         * Each index from the callback launches its own coroutine on the main dispatcher in the
         * fragment's lifecycleScope, which ties the update to the fragment's lifecycle.
         */
        private fun onIndexSelected(fragment: EditModelDescFragment, index: Int) {
            CoroutineLauncher.launch(fragment.lifecycleScope, Dispatchers.Main) {
                ApplyIndexCoroutine(fragment, index).run()
            }
        }
    }
}
