/*
 * Loads image bytes for Coil from the app's bundled assets. The factory hands out a fetcher only
 * when coil3.util.d.h accepts the UriComponents, and returns null otherwise. fetch drops the first
 * path segment, opens the rest through the asset manager and returns it as a disk result whose
 * MIME type comes from the path.
 */
package unnamed

import coil3.decode.DataSource
import okio.buffer
import okio.source
import coil3.fetch.Fetcher
import coil3.fetch.FetchResult
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.ImageLoader

class AssetFetcher(
    private val data: UriComponents,
    private val options: Options
) : Fetcher {

    class Factory : Fetcher.Factory<UriComponents> {
        override fun create(
            data: UriComponents,
            options: Options,
            imageLoader: ImageLoader
        ): Fetcher? {
            if (!coil3.util.d.h(data)) return null
            return AssetFetcher(data, options)
        }
    }

    override suspend fun fetch(): FetchResult {
        // Segments [x, img, a.png] become img/a.png; the first segment is never part of the asset
        // path.
        val path = data.pathSegments().drop(1).joinToString("/")
        val source = options.context.assets.open(path).source().buffer()
        return SourceFetchResult(
            source = source.createFromSource(options.fileSystem, FilePathParam(path)),
            mimeType = MimeTypes.getMimeTypeFromPath(path),
            dataSource = DataSource.DISK
        )
    }
}
