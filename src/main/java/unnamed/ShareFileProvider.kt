package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Content URIs for files handed to other apps, through the app's FileProvider (package + ".fileprovider"). */
object ShareFileProvider {

    fun getFileUri(context: Context, path: String): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))

    /** The URI of [path], readable by each of [packages]. */
    fun providePathUri(context: Context, path: String, packages: List<String>): Uri {
        val uri = getFileUri(context, path)
        packages.forEach { context.grantUriPermission(it, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        return uri
    }
}
