package unnamed

/** Names and extensions of downloaded models, under the name these screens import. */
typealias DownloadNameHelper = FileNameUtils
