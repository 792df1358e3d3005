/*
 * Exposes Okio's FileSystem.SYSTEM through a top-level function so callers can obtain the platform
 * file system.
 */
package unnamed

import okio.FileSystem

fun fileSystem(): FileSystem = FileSystem.SYSTEM
