/*
 * Serves image requests whose data is a ByteBuffer: the Factory builds one fetcher per request,
 * and fetch wraps the buffer in a buffered okio source on the request's file system, keeps the
 * buffer as metadata, reports memory as the data source and gives no MIME type.
 */
package unnamed

import coil3.decode.DataSource
import okio.buffer
import java.nio.ByteBuffer
import coil3.fetch.Fetcher
import coil3.fetch.FetchResult
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.ImageLoader

internal class ByteBufferFetcher(
    private val data: ByteBuffer,
    private val options: Options,
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        return SourceFetchResult(
            source = ImageSource(
                source = data.asSource().buffer(),
                fileSystem = options.fileSystem,
                metadata = ByteBufferMetadata(data),
            ),
            mimeType = null,
            dataSource = DataSource.MEMORY,
        )
    }

    class Factory : Fetcher.Factory<ByteBuffer> {
        override fun create(
            data: ByteBuffer,
            options: Options,
            imageLoader: ImageLoader,
        ): Fetcher {
            return ByteBufferFetcher(data, options)
        }
    }
}
