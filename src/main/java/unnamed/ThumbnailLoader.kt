/*
 * Loads media thumbnails through Glide. loadThumbnailBytes decodes synchronously, compresses the
 * bitmap to bytes and replies through the handler. loadThumbnailTarget returns an unfinished
 * future at low priority. clearMemory empties Glide's memory cache.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import java.io.ByteArrayOutputStream
import com.bumptech.glide.request.RequestOptions

object ThumbnailLoader {

	fun loadThumbnailBytes(
			context: Context,
			entity: AssetEntity,
			width: Int,
			height: Int,
			format: Bitmap.CompressFormat,
			quality: Int,
			frame: Long,
			resultHandler: MethodResultReplier,
	) {
		try {
			// get() blocks this thread until the bitmap is ready, and the cacheKey signature keeps
			// cached results separate per key.
			val bitmap: Bitmap = Glide.with(context)
					.asBitmap()
					.apply(RequestOptions().frame(frame).priority(Priority.IMMEDIATE))
					.load(entity.uri)
					.signature(SignatureKey(entity.cacheKey))
					.submit(width, height)
					.get()

			val outputStream = ByteArrayOutputStream()
			bitmap.compress(format, quality, outputStream)
			resultHandler.success(outputStream.toByteArray())
		} catch (e: Exception) {
			// Any failure, including decoding or interruption, becomes an error reply carrying the
			// exception text.
			resultHandler.error("Thumbnail request error", e.toString())
		}
	}

	fun loadThumbnailTarget(
			context: Context,
			path: String,
			thumbLoadOption: ThumbnailLoadOption,
	): FutureTarget<Bitmap> =
			Glide.with(context)
					.asBitmap()
					.apply(RequestOptions().frame(thumbLoadOption.frame).priority(Priority.LOW))
					.load(path)
					.submit(thumbLoadOption.width, thumbLoadOption.height)

	fun clearMemory(context: Context) {
		Glide.get(context).clearMemory()
	}
}
