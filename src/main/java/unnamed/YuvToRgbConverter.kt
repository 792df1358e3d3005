/*
 * Turns YUV images into RGBA bitmaps through a RenderScript YUV-to-RGB intrinsic. convert wraps
 * each image in a YuvFrameBuffer that reuses the previous ByteBuffer. It rebuilds the allocations
 * only when width, height or YUV format change. It then copies the bytes into the input
 * allocation, runs the script into the output and copies the result to the caller's bitmap.
 * release must be the last call, since it destroys the script and the RenderScript context.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.media.Image
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type

import java.nio.ByteBuffer

/**
 * Converts a YUV [Image] into an RGBA [Bitmap] using RenderScript.
 */
@Suppress("DEPRECATION")
class YuvToRgbConverter(context: Context) {
    @Suppress("DEPRECATION")
    private val renderScript = RenderScript.create(context)

    private var cachedBuffer: ByteBuffer? = null

    private val scriptYuvToRgb = ScriptIntrinsicYuvToRGB.create(
        renderScript,
        Element.U8_4(renderScript))

    private var yuvBuffer: ByteArray = byteArrayOf()

    private var input: Allocation? = null
    private var output: Allocation? = null

    fun allocate(image: Image, buffer: YuvFrameBuffer) {
        input?.destroy()
        output?.destroy()
        input = Allocation.createTyped(renderScript, Type.Builder(renderScript,
            Element.U8(renderScript)).apply {
            setX(image.width)
            setY(image.height)
            setYuvFormat(buffer.type)
        }.create(), Allocation.USAGE_SCRIPT)

        // Sized from the buffer's capacity, so get(yuvBuffer) later reads exactly that many bytes;
        // the array is resized only on reallocation.
        yuvBuffer = ByteArray(buffer.buffer.capacity())

        output = Allocation.createTyped(renderScript, Type.Builder(renderScript,
            Element.RGBA_8888(renderScript)).apply {
            setX(image.width)
            setY(image.height)
        }.create(), Allocation.USAGE_SCRIPT)
    }

    /** Whether the input allocation does not match the image size or YUV format */
    fun needsReallocation(image: Image, buffer: YuvFrameBuffer): Boolean {
        return input == null ||
            input?.type?.x != image.width ||
            input?.type?.y != image.height ||
            input?.type?.yuv != buffer.type
    }

    fun release() {
        input?.destroy()
        output?.destroy()
        scriptYuvToRgb.destroy()
        renderScript.destroy()
    }

    @Synchronized
    fun convert(image: Image, bitmap: Bitmap) {
        try {
            // The ByteBuffer kept here is handed to the next frame's YuvFrameBuffer, so a new
            // buffer is not needed for every frame.
            val buffers = YuvFrameBuffer(image, cachedBuffer).also { cachedBuffer = it.buffer }

            // Allocate new buffers if necessary
            if (needsReallocation(image, buffers)) {
                allocate(image, buffers)
            }

            // Convert planes to YUV byte array
            buffers.buffer.get(yuvBuffer)

            input!!.copyFrom(yuvBuffer)

            scriptYuvToRgb.setInput(input)

            // Run processing pass
            scriptYuvToRgb.forEach(output)

            output!!.copyTo(bitmap)
        } catch (e: Exception) {
            // Any failure, from allocation through the bitmap copy, surfaces as
            // IllegalStateException with the cause attached.
            throw IllegalStateException("Failed to convert YUV to RGB", e)
        }
    }
}
