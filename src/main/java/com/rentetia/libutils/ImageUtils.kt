/*
 * Decodes images from paths, content Uris and drawables, and writes them to files or the shared
 * gallery, which goes through MediaStore on API 29 and later. It also sniffs image formats from
 * file headers and compresses JPEG output under a size limit. The bitmap effects are
 * centre-cropping, a three-pass box blur and gradient tinting. The gallery helpers share
 * writeToGallery, which takes a writer lambda, so bitmap encoding and file copying follow one
 * naming and cleanup path. Methods that take a recycle flag recycle the input after writing,
 * whether or not the write worked.
 */
package com.rentetia.libutils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmap decoding, encoding and saving (to a file or to the gallery), and small bitmap effects.
 */
object ImageUtils {

    fun decodeFromPath(path: String?): Bitmap? = if (path.isNullOrEmpty()) null else BitmapFactory.decodeFile(path)

    fun loadBitmap(path: String?): Bitmap? = decodeFromPath(path)

    fun loadBitmap(uri: Uri): Bitmap? = decodeUri(uri)

    /**
     * A missing stream or any exception during the open or the decode gives null.
     */
    fun decodeUri(uri: Uri): Bitmap? = runCatching {
        Utils.getApp().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }.getOrNull()

    /** Writes the bitmap to the file; true when written. */
    fun saveBitmapToFileMaxQuality(bitmap: Bitmap, file: File, format: Bitmap.CompressFormat, recycle: Boolean): Boolean {
        // A failed mkdirs or write makes ok false; the bitmap is still recycled below when asked.
        val ok = runCatching {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        }.getOrDefault(false)
        if (recycle && !bitmap.isRecycled) bitmap.recycle()
        return ok
    }

    /** Saves the bitmap to the gallery: a content Uri from API 29, a File in Pictures before; null on failure. */
    fun saveBitmapToGallery(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, recycle: Boolean): Any? {
        // Any format other than PNG or JPEG is given the webp extension.
        val ext = when (format) {
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.JPEG -> "jpg"
            else -> "webp"
        }
        val result = writeToGallery(ext) { bitmap.compress(format, quality, it) }
        if (recycle && !bitmap.isRecycled) bitmap.recycle()
        return result
    }

    fun writeBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, recycle: Boolean): Any? =
        saveBitmapToGallery(bitmap, format, quality, recycle)

    /** Copies an image file to the gallery with the given extension; a Uri or File, null on failure. */
    fun saveFileToGallery(file: File, ext: String): Any? = writeToGallery(ext) { out ->
        file.inputStream().use { it.copyTo(out) }
        true
    }

    /**
     * The name comes from the current time in milliseconds, so two saves in the same millisecond
     * get the same display name.
     */
    private fun writeToGallery(ext: String, write: (java.io.OutputStream) -> Boolean): Any? = runCatching {
        val name = "IMG_${System.currentTimeMillis()}.$ext"
        // The jpg extension maps to image/jpeg; every other extension is used as the MIME subtype
        // directly.
        val mime = if (ext == "jpg") "image/jpeg" else "image/$ext"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = Utils.getApp().contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, mime)
            }
            // A refused insert returns null from runCatching without writing anything.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@runCatching null
            val ok = resolver.openOutputStream(uri)?.use(write) ?: false
            // A failed write deletes the row it inserted, so no empty gallery entry is left
            // behind.
            if (ok) uri else { resolver.delete(uri, null, null); null }
        } else {
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
            val file = File(dir, name)
            // Before API 29 the file is written straight into the public Pictures folder, and the
            // File itself is returned.
            if (FileOutputStream(file).use(write)) file else null
        }
    }.getOrNull()

    /** The image format of the file from its first bytes ("jpg", "png", "gif", "webp", "bmp"), null when unknown. */
    fun detectImageFormat(file: File?): String? {
        if (file == null || !file.isFile) return null
        val head = ByteArray(12)
        // read may fill fewer than 12 bytes, or return -1 for an empty file; fewer than 4 bytes
        // gives null.
        val n = file.inputStream().use { it.read(head) }
        if (n < 4) return null
        // Masking with 0xFF turns signed bytes into 0 to 255 for the comparisons.
        fun at(i: Int) = head[i].toInt() and 0xFF
        return when {
            at(0) == 0xFF && at(1) == 0xD8 -> "jpg"
            at(0) == 0x89 && at(1) == 0x50 && at(2) == 0x4E && at(3) == 0x47 -> "png"
            at(0) == 0x47 && at(1) == 0x49 && at(2) == 0x46 -> "gif"
            at(0) == 0x42 && at(1) == 0x4D -> "bmp"
            // The webp test reads up to byte 12, so it runs only when all 12 were read.
            n >= 12 && String(head, 0, 4) == "RIFF" && String(head, 8, 4) == "WEBP" -> "webp"
            else -> null
        }
    }

    /** JPEG bytes of the bitmap at the highest quality that keeps them within maxKb kilobytes. */
    fun compressToSizeLimit(bitmap: Bitmap, maxKb: Int): ByteArray {
        // Quality steps 100, 90, down to 10, so there are at most ten passes. If quality 10 is
        // still over maxKb * 1024 bytes, those bytes are returned anyway.
        var quality = 100
        var bytes: ByteArray
        do {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            bytes = out.toByteArray()
            quality -= 10
        } while (bytes.size > maxKb * 1024 && quality > 0)
        return bytes
    }

    fun bitmapToBytes(bitmap: Bitmap, maxKb: Int): ByteArray = compressToSizeLimit(bitmap, maxKb)

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable's bitmap is returned as is, without drawing into a new one.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables with no intrinsic size report -1, so the size is raised to 1 px.
        val w = drawable.intrinsicWidth.coerceAtLeast(1)
        val h = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /** The bitmap scaled to cover width x height and cropped to it around its centre. */
    fun centerCrop(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        // A non-positive target size returns the input unchanged.
        if (width <= 0 || height <= 0) return bitmap
        // The larger ratio makes the scaled bitmap cover both sides. For 400x200 into 100x100 the
        // scale is 0.5, giving 200x100, cropped from x 50, y 0.
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        // coerceAtLeast covers float truncation that would leave a side one pixel short of the
        // crop.
        val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(width),
            (bitmap.height * scale).toInt().coerceAtLeast(height), true)
        return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2, width, height)
    }

    /** A box blur of the given radius (three passes approximate a Gaussian blur). */
    fun blur(bitmap: Bitmap, radius: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        // The radius is clamped to 1 to 25, so 0 still blurs with a window of 3.
        val r = radius.coerceIn(1, 25)
        val tmp = IntArray(w * h)
        // Each round blurs rows from pixels into tmp, then columns from tmp back into pixels, so
        // the result always ends up in pixels.
        repeat(3) {
            boxPass(pixels, tmp, w, h, r, true)
            boxPass(tmp, pixels, w, h, r, false)
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * Each output is the mean of up to 2r+1 neighbours along its row or column. Near the edges the
     * window is cut short and count divides by the real number of samples: with r 2, i 0 averages
     * indices 0 to 2 over 3.
     */
    private fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0; var count = 0
                for (k in maxOf(0, i - r)..minOf(len - 1, i + r)) {
                    val p = src[if (horizontal) line * w + k else k * w + line]
                    // ushr keeps alpha unsigned; shr would carry the sign bit into it.
                    a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
                    count++
                }
                dst[if (horizontal) line * w + i else i * w + line] =
                    ((a / count) shl 24) or ((red / count) shl 16) or ((g / count) shl 8) or (b / count)
            }
        }
    }

    /** The bitmap's shape filled with the colours, top to bottom (one colour tints it). */
    fun applyGradient(bitmap: Bitmap, colors: IntArray): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Two or more colours form a vertical gradient from top to bottom. With none, the paint
        // keeps its default colour.
        paint.shader = if (colors.size > 1) {
            LinearGradient(0f, 0f, 0f, bitmap.height.toFloat(), colors, null, Shader.TileMode.CLAMP)
        } else null
        if (colors.size == 1) paint.color = colors[0]
        // SRC_IN keeps the bitmap's alpha and replaces its colour, so the fill shows only where
        // the bitmap has pixels.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        return out
    }

    fun decodeResourceWithGradient(context: Context, resId: Int, colors: IntArray): Bitmap? {
        val drawable = androidx.core.content.ContextCompat.getDrawable(context, resId) ?: return null
        return applyGradient(drawableToBitmap(drawable), colors)
    }
}
