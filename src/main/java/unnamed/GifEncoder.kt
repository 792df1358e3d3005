/*
 * Builds a looping animated GIF on an OutputStream: start writes the header and any cover frame,
 * addFrame appends frames, and finish ends and closes the stream. The first frame written sets the
 * size and writes the palette and loop block. Later frames are scaled to that size and packed as
 * LZW codes, one palette index per pixel. The cover is written only in start, and the delay is
 * read as each frame goes out, so set both before start.
 */
package unnamed

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Writes a looping animated GIF: the cover frame first, then each added frame, all in one fixed
 * 256-colour (3-3-2 RGB) palette at the size of the first frame.
 */
class GifEncoder {
    private var out: OutputStream? = null
    private var cover: Bitmap? = null
    private var delayCs = 10
    private var width = 0
    private var height = 0

    fun setFrameRate(fps: Float) {
        // 15 fps gives 100/15 ≈ 6.67, which rounds to 7 hundredths; a rate of zero or less keeps
        // the last delay.
        if (fps > 0f) delayCs = Math.round(100f / fps)
    }

    fun setCoverFrame(bitmap: Bitmap) {
        cover = bitmap
    }

    fun start(os: OutputStream): Boolean = try {
        os.write("GIF89a".toByteArray())
        out = os
        cover?.let { writeFrame(os, it) }
        true
    } catch (e: IOException) {
        false
    }

    fun addFrame(bitmap: Bitmap): Boolean {
        val os = out ?: return false
        return try {
            writeFrame(os, bitmap)
            true
        } catch (e: IOException) {
            false
        }
    }

    fun finish(): Boolean {
        val os = out ?: return false
        // Cleared first, so later addFrame and finish calls return false even if this write fails.
        out = null
        return try {
            os.use {
                it.write(0x3B)
                it.flush()
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    private fun writeShort(os: OutputStream, v: Int) {
        os.write(v and 0xFF)
        os.write((v shr 8) and 0xFF)
    }

    private fun writeFrame(os: OutputStream, src: Bitmap) {
        if (width == 0) {
            width = src.width
            height = src.height
            writeShort(os, width)
            writeShort(os, height)
            os.write(byteArrayOf(0xF7.toByte(), 0, 0))
            for (i in 0 until 256) {
                // Entry i spreads its 3 red, 3 green and 2 blue bits over 0..255, so entry 0x89 is
                // 145, 72, 85.
                os.write(((i shr 5) and 7) * 255 / 7)
                os.write(((i shr 2) and 7) * 255 / 7)
                os.write((i and 3) * 255 / 3)
            }
            os.write(byteArrayOf(0x21, 0xFF.toByte(), 11) + "NETSCAPE2.0".toByteArray() + byteArrayOf(3, 1, 0, 0, 0))
        }
        // Only a scaled copy is recycled below; the caller's bitmap is left alone.
        val bmp = if (src.width == width && src.height == height) src else Bitmap.createScaledBitmap(src, width, height, true)
        os.write(byteArrayOf(0x21, 0xF9.toByte(), 4, 0))
        writeShort(os, delayCs)
        os.write(byteArrayOf(0, 0, 0x2C, 0, 0, 0, 0))
        writeShort(os, width)
        writeShort(os, height)
        os.write(0)
        val px = IntArray(width * height)
        bmp.getPixels(px, 0, width, 0, 0, width, height)
        if (bmp !== src) bmp.recycle()
        writeLzw(os, ByteArray(px.size) {
            // Keeps the top 3 bits of red and green and the top 2 of blue, so 0xFF8040 maps to
            // 0x80 | 0x08 | 0x01 = 0x89.
            val c = px[it]
            (((c shr 16) and 0xE0) or (((c shr 8) and 0xE0) shr 3) or ((c and 0xFF) shr 6)).toByte()
        })
    }

    private fun writeLzw(os: OutputStream, pixels: ByteArray) {
        val clear = 256
        val eoi = 257
        var codeSize = 9
        var next = eoi + 1
        var bitBuf = 0
        var bitCount = 0
        val bytes = ByteArrayOutputStream()
        fun emit(code: Int) {
            bitBuf = bitBuf or (code shl bitCount)
            bitCount += codeSize
            while (bitCount >= 8) {
                bytes.write(bitBuf and 0xFF)
                bitBuf = bitBuf ushr 8
                bitCount -= 8
            }
        }
        val table = HashMap<Int, Int>()
        emit(clear)
        var prefix = pixels[0].toInt() and 0xFF
        for (i in 1 until pixels.size) {
            val k = pixels[i].toInt() and 0xFF
            val key = (prefix shl 8) or k
            val found = table[key]
            if (found != null) {
                prefix = found
                continue
            }
            emit(prefix)
            // After 4096 codes a clear code goes out at the current width, and coding restarts at
            // 9 bits from code 258.
            if (next == 4096) {
                emit(clear)
                table.clear()
                next = eoi + 1
                codeSize = 9
            } else {
                if (next >= (1 shl codeSize)) codeSize++
                table[key] = next++
            }
            prefix = k
        }
        emit(prefix)
        emit(eoi)
        if (bitCount > 0) bytes.write(bitBuf and 0xFF)
        // The root code size is 8, which matches clear = 256 and first codes of 9 bits.
        os.write(8)
        val data = bytes.toByteArray()
        var off = 0
        // Code bytes go out in blocks of at most 255, each after its length; the zero written
        // after the loop ends the frame.
        while (off < data.size) {
            val n = minOf(255, data.size - off)
            os.write(n)
            os.write(data, off, n)
            off += n
        }
        os.write(0)
    }
}
