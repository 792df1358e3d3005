/*
 * Builds the default ImageRequestDelegate from the loader, system callbacks and optional logger.
 */
package unnamed

import coil3.util.Logger

internal fun createRequestManager(
    imageLoader: ImageLoader,
    systemCallbacks: ImageLoaderApi,
    logger: Logger?,
): ImageRequestDelegate {
    return DefaultImageRequestDelegate(imageLoader, systemCallbacks, logger)
}
