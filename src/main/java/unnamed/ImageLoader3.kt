package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

/**
 * Compresses images before upload: an image larger than [maxSize] KB is scaled to at most
 * 1920 px on its long side and written as JPEG at [quality] into [cacheDir]; smaller images,
 * or all of them when compression is off, are returned as they are.
 */
class ImageLoader3 private constructor(private val context: Context) {
    private var cacheDir: File = FileUtils.getCacheDir(context, "ImageCache")
    private var nameGenerator = ImageCacheNameGenerator()
    private var maxSize = 0
    private var quality = 90
    private var enabled = true

    fun cacheDir(dir: File) = apply { cacheDir = dir }
    fun nameGenerator(generator: ImageCacheNameGenerator) = apply { nameGenerator = generator }
    fun maxSize(kb: Int) = apply { maxSize = kb }
    fun quality(value: Int) = apply { quality = value }
    fun enableCompress(on: Boolean) = apply { enabled = on }

    /** The compressed copy of the file at [path], the file itself when it needs none, null when unreadable. */
    fun compressFile(path: String): File? {
        val source = File(path)
        if (!source.isFile) return null
        if (!enabled || source.length() <= maxSize * 1024L) return source
        return compress(path) { opts -> BitmapFactory.decodeFile(path, opts) }
    }

    /** As [compressFile] for a content or file URI; a URI that cannot be opened gives null. */
    fun compressUri(uri: Uri): File? {
        if (uri.scheme == "file") return uri.path?.let(::compressFile)
        val resolver = context.contentResolver
        return compress(uri.toString()) { opts -> try { resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) } } catch (e: Exception) { null } }
    }

    private fun compress(key: String, decode: (BitmapFactory.Options) -> Bitmap?): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        decode(bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) > 1920 * sample) sample *= 2
        val bitmap = decode(BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        cacheDir.mkdirs()
        val target = File(cacheDir, nameGenerator.generate(key))
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        bitmap.recycle()
        return target
    }

    companion object {
        fun with(context: Context) = ImageLoader3(context)
    }
}
