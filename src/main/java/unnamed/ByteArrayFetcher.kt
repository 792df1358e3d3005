/*
 * Lets Coil load an image from a ByteArray held in memory. The Factory makes a fetcher for each
 * ByteArray request, and fetch writes the bytes into an okio Buffer wrapped as an ImageSource,
 * with MEMORY as the data source and no MIME type.
 */
package unnamed

import coil3.ImageLoader
import coil3.decode.DataSource
import unnamed.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import okio.Buffer

/**
 * coil获取[ByteArray]图片的Fetcher
 *
 */
class ByteArrayFetcher(
    private val byteArray:ByteArray,
    private val options: Options
):Fetcher {
    override suspend fun fetch(): FetchResult {
        return SourceFetchResult(
            source = Buffer().apply { write(byteArray) }.run {
                ImageSource(this, options.fileSystem)
            },
            mimeType = null,
            dataSource = DataSource.MEMORY
        )
    }

    class Factory: Fetcher.Factory<ByteArray> {
        override fun create(data: ByteArray, options: Options, imageLoader: ImageLoader): Fetcher? = ByteArrayFetcher(data, options)
    }
}
