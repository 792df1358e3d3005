package unnamed

import android.net.Uri

/** The outcome of saving a picture (the preview's save, the picker engine's saveImage/saveBitmap). */
interface SaveCallback {
    fun onSaveSuccess(imageUri: Uri?, fileName: String?)

    fun onSaveFailed(errorMsg: String?)
}
