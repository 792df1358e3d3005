/*
 * Converts between UriComponents and Uri by round-tripping through their string forms.
 */
package unnamed

import android.net.Uri

fun UriComponents.toUri(): Uri {
    return Uri.parse(this.toString())
}


fun Uri.toParsedUrl(): UriComponents {
    val uriData: UriComponents = DataSourceFactory.parse(this.toString())
    return uriData
}
