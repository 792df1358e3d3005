/*
 * Normalizes an Okio path and builds a platform file from its text.
 */
package unnamed

import okio.Path

internal fun toPlatformPath(path: Path): AsyncCommandHost {
    return PlatformFileFactory.create(path.normalized().toString())
}
