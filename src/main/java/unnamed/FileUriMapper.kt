/*
 * Builds UriComponents for a File from the "file" scheme and its path.
 */
package unnamed

import java.io.File

internal class FileUriMapper : Fetcher2<File, UriComponents> {

    override fun map(data: File, options: Options): UriComponents {
        return DataSourceFactory.create(scheme = "file", path = data.path)
    }
}
