package unnamed

import android.content.Context
import android.net.Uri
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage

/** Reads a QR or bar code out of a picture; the first code's text goes to [onResult], nothing when none is found. */
object BarcodeImageDecoder {
    fun decode(context: Context, uri: Uri, scanner: BarcodeScanner, onResult: (String) -> Unit) {
        val image = runCatching { InputImage.fromFilePath(context, uri) }.getOrNull() ?: return
        scanner.process(image).addOnSuccessListener { codes ->
            codes.firstOrNull { !it.rawValue.isNullOrEmpty() }?.rawValue?.let(onResult)
        }
    }
}
