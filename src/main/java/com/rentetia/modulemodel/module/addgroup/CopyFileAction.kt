/*
 * Takes the first picked file and, if its name matches the fragment's upload name and nothing
 * exists at that path, copies it there, refreshes the list on the main dispatcher and starts the
 * texture upload; otherwise it shows a toast on the main dispatcher.
 */
package com.rentetia.modulemodel.module.addgroup

import com.rentetia.filepicker.model.FileItem

import java.io.File

import unnamed.CoroutineLauncher
import unnamed.FileUtils
import unnamed.CoroutineScopeProvider
import unnamed.MainDispatcher

class CopyFileAction(private val files: ArrayList<FileItem>, private val fragment: AddChildModelFragment) {
    // Copies the picked file to the upload path when the name matches and the target is not there yet.
    suspend operator fun invoke(scope: CoroutineScopeProvider) {
        // An empty list ends the call with nothing shown.
        val item = files.firstOrNull() ?: return

        val file = File(fragment.uploadName.orEmpty())
        if (item.filename != file.name || file.exists()) {
            CoroutineLauncher.runOn(MainDispatcher.get()) {
                ShowToastAction(fragment).invoke(this)
            }
            return
        }

        FileUtils.copyFile(item.filePath, file.absolutePath)
        CoroutineLauncher.runOn(MainDispatcher.get()) {
            RefreshAdapterAction(fragment).invoke(this)
        }
        fragment.startTextureUpload()
    }

}
