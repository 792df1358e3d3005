/*
 * Loads images named by android.resource URIs for Coil: the nested factory accepts only that
 * scheme, and fetch reads the URI's authority as a package name and its last path segment as a
 * numeric resource id. It gets that package's Resources and picks a MIME type from the resource's
 * file. XML resources are inflated as drawables and, when coil3.util.d.j accepts them, drawn into
 * a bitmap sized from the request options. Any other resource is streamed raw, with its package,
 * id and density attached as metadata. Both paths report the disk as data source.
 */
package unnamed

import android.content.ContentResolver
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import coil3.decode.DataSource
import coil3.size.Precision
import okio.buffer
import okio.source
import coil3.fetch.Fetcher
import coil3.fetch.FetchResult
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.ImageLoader

internal class AndroidResourceFetcher(
    private val data: UriComponents,
    private val options: Options,
    ) : Fetcher {

    class AndroidResourceFactory : Fetcher.Factory<UriComponents> {
        private fun isAndroidResource(data: UriComponents): Boolean {
            // Only the scheme is checked here; the authority and path are checked later in fetch,
            // so a malformed URI still gets a fetcher and fails there.
            return data.getScheme() == ContentResolver.SCHEME_ANDROID_RESOURCE
        }

        override fun create(
            data: UriComponents,
            options: Options,
            imageLoader: ImageLoader,
        ): Fetcher? {
            if (!isAndroidResource(data)) return null
            return AndroidResourceFetcher(data, options)
        }
    }

    override suspend fun fetch(): FetchResult {
        val uri = data
        val authority = uri.getAuthority()
        val packageName = if (authority.isNullOrBlank()) throwInvalidUri(uri) else authority
        val segments = DataSourceFactory.pathSegments(uri)
        val resId = segments.lastOrNull()?.toIntOrNull() ?: throwInvalidUri(uri)

        val context = options.context
        // Resources of other packages come from the package manager, which throws when that
        // package is not installed.
        val resources = if (packageName == context.packageName) {
            context.resources
        } else {
            val packageManager = context.packageManager
            packageManager.getResourcesForApplication(packageName)
        }

        val typedValue = TypedValue()
        resources.getValue(resId, typedValue, true)
        // With resolveRefs true, typedValue.string holds the resolved file path, and its extension
        // decides the MIME type; text/xml selects the drawable branch.
        val mimeType = MimeTypes.getMimeType(typedValue.string.toString())
        val isXml = mimeType == "text/xml"

        if (isXml) {
            var drawable = if (packageName == context.packageName) {
                getDrawableOrThrow(context, resId)
            } else {
                loadDrawableFromXml(context, resources, resId)
            }
            val isVector = coil3.util.d.j(drawable)
            if (isVector) {
                val bitmap =
                    BitmapConverter.toBitmap(
                        drawable = drawable,
                        size = sizeOf(options),
                        scale = options.scale,
                        fallbackConfig = options.bitmapConfig,
                        allowInexactSize = options.precision == Precision.INEXACT,
                    )
                drawable = BitmapDrawable(context.resources, bitmap)
            }
            return DrawableResult(
                drawable = drawable.asImage(),
                isSampled = isVector,
                dataSource = DataSource.DISK,
            )
        }

        val value = TypedValue()
        val source = resources.openRawResource(resId, value).source().buffer()
        val imageSource =
            source.createFromSource(
                fileSystem = options.fileSystem,
                metadata = ResourceMetadata(
                    packageName = packageName,
                    resId = resId,
                    density = value.density,
                ),
            )
        return SourceFetchResult(
            source = imageSource,
            mimeType = mimeType,
            dataSource = DataSource.DISK,
        )
    }

    private fun throwInvalidUri(data: UriComponents): Nothing {
        throw IllegalStateException("Invalid android.resource URI: $data")
    }
}
