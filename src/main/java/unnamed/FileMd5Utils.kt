package unnamed

/** File and text MD5s, under the name these uploaders import. */
typealias FileMd5Utils = FileHashUtils
