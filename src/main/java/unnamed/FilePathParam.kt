/*
 * Carries a file path as the decoder source's metadata, exposed as filePath.
 */
package unnamed

class FilePathParam(val filePath: String) : DecoderSource.Metadata()
