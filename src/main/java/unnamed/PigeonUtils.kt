/*
 * Helpers for a Flutter platform-channel bridge. They wrap a result or an error in the list form
 * sent back over the channel, build a channel-connection error, and compare and hash values by
 * content across nested arrays, lists, maps and floating-point numbers. deepHashCode mirrors the
 * type checks in deepEquals, and both treat 0.0 and -0.0 as the same value and NaN as equal to
 * NaN.
 */
package unnamed

import android.util.Log
import io.flutter.plugins.inapppurchase.FlutterError

object PigeonUtils {

  fun wrapResult(result: Any?): List<Any?> {
    // A successful reply is a list with a single element.
    return listOf(result)
  }

  fun wrapError(exception: Throwable): List<Any?> {
    // A FlutterError keeps its own code, message and details. Any other exception becomes its
    // simple class name, its toString(), and a string holding the cause and the full stack trace.
    return if (exception is FlutterError) {
      listOf(
        exception.code,
        exception.message,
        exception.details
      )
    } else {
      listOf(
        exception.javaClass.simpleName,
        exception.toString(),
        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
      )
    }
  }
  fun createChannelError(channelName: String): FlutterError {
    return FlutterError("channel-error",  "Unable to establish connection on channel: '$channelName'.", "")}

  fun deepEquals(a: Any?, b: Any?): Boolean {
    if (a === b) {
      return true
    }
    if (a is ByteArray && b is ByteArray) {
      return a.contentEquals(b)
    }
    if (a is IntArray && b is IntArray) {
      return a.contentEquals(b)
    }
    if (a is LongArray && b is LongArray) {
      return a.contentEquals(b)
    }
    if (a is DoubleArray && b is DoubleArray) {
      // Double and float arrays are compared element by element through the zero- and NaN-aware
      // helpers rather than contentEquals.
      return a.size == b.size && a.indices.all{ doubleEquals(a[it], b[it]) }
    }
    if (a is FloatArray && b is FloatArray) {
      return a.size == b.size && a.indices.all{ floatEquals(a[it], b[it]) }
    }
    if (a is Array<*> && b is Array<*>) {
      return a.size == b.size && a.indices.all{ deepEquals(a[it], b[it]) }
    }
    if (a is List<*> && b is List<*>) {
      return a.size == b.size && a.indices.all{ deepEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
        // Keys are matched with deepEquals, so array keys compare by content.
        return a.size == b.size && a.all { entry ->
          val match = b.entries.firstOrNull { deepEquals(entry.key, it.key) }
          match != null && deepEquals(entry.value, match.value)
        }
    }
    if (a is Double && b is Double) {
      return doubleEquals(a, b)
    }
    if (a is Float && b is Float) {
      return floatEquals(a, b)
    }
    // Values of any other type, or of mismatched types, fall back to ordinary equality.
    return a == b
    }

    fun deepHashCode(value: Any?): Int {
    if (value == null) {
      return 0
    }
    if (value is ByteArray) {
      return value.contentHashCode()
    }
    if (value is IntArray) {
      return value.contentHashCode()
    }
    if (value is LongArray) {
      return value.contentHashCode()
    }
    if (value is DoubleArray) {
      var result = 1
      value.forEach {
        result = 31 * result + doubleHashCode(it)
      }
      return result
    }
    if (value is FloatArray) {
      var result = 1
      value.forEach {
        result = 31 * result + floatHashCode(it)
      }
      return result
    }
    if (value is Array<*>) {
      var result = 1
      value.forEach {
        result = 31 * result + deepHashCode(it)
      }
      return result
    }
    if (value is List<*>) {
      var result = 1
      value.forEach {
        result = 31 * result + deepHashCode(it)
      }
      return result
    }
    if (value is Map<*, *>) {
      // Summing the per-entry values makes the hash independent of entry order. For example, key
      // hash 2 and value hash 5 give (2*31) xor 5 = 62 xor 5 = 59.
      return value.map { deepHashCode(it.key) * 31 xor deepHashCode(it.value) }.sum()
    }
    if (value is Double) {
      return doubleHashCode(value)
    }
    if (value is Float) {
      return floatHashCode(value)
    }
      return value.hashCode()
  }

  // Treats 0.0 and -0.0 as equal, and NaN as equal to NaN.
  fun doubleEquals(a: Double, b: Double): Boolean {
    return (if (a == 0.0) 0.0 else a) == (if (b == 0.0) 0.0 else b) || (a.isNaN() && b.isNaN())
  }

  fun doubleHashCode(d: Double): Int {
    // Zero is normalized first so that 0.0 and -0.0 hash alike, matching doubleEquals; the 64 bits
    // are then folded by xoring the high half into the low half.
    val bits = java.lang.Double.doubleToLongBits(if (d == 0.0) 0.0 else d)
    return (bits xor (bits ushr 32)).toInt()
  }

  fun floatEquals(a: Float, b: Float): Boolean {
    return (if (a == 0.0f) 0.0f else a) == (if (b == 0.0f) 0.0f else b) || (a.isNaN() && b.isNaN())
  }

  fun floatHashCode(f: Float): Int {
    // This uses the same zero normalization as floatEquals, and floatToIntBits maps every NaN to
    // one bit pattern, so all NaNs hash alike.
    return java.lang.Float.floatToIntBits(if (f == 0.0f) 0.0f else f)
  }

}
