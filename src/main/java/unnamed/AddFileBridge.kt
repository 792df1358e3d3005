package unnamed

import android.net.Uri

/** Takes the uris of files picked for upload and sorts them into the upload lists. */
interface AddFileBridge {
    fun parsePickFileDataWithUri(uriList: ArrayList<Uri>)
}
