package unnamed

import android.net.Uri

/**
 * Outcome of saving an image: the saved file's Uri and name, or the error message.
 */
interface SaveCallback {
    fun onSaveSuccess(imageUri: Uri?, fileName: String?)

    fun onSaveFailed(errorMsg: String?)
}
