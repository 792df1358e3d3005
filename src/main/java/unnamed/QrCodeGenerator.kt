package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws a QR code of the given text as a square bitmap, black on white, [size] pixels wide.
 * Returns null for an empty text, a size below 1 or a text the encoder refuses.
 */
object QrCodeGenerator {

    fun generate(context: Context, content: String, size: Int): Bitmap? = createQrCodeBitmap(context, content, size)

    @Suppress("UNUSED_PARAMETER")
    fun createQrCodeBitmap(context: Context, content: String, size: Int): Bitmap? {
        if (content.isEmpty() || size <= 0) return null
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                pixels[y * size + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
