package unnamed

/**
 * Adds no members of its own beyond those of UpdateDownloader.
 */
interface ListItemSpec : UpdateDownloader
