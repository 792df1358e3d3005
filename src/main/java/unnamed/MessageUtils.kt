/*
 * Turns exceptions into three-element lists and compares nested values by structure.
 */
package unnamed

import android.util.Log

fun toErrorDetails(exception: Throwable): List<Any?> {

    // WakelockPlusFlutterError supplies its own code, message and details. Any other throwable
    // gives its simple class name, its toString, and a text joining its cause with the Android
    // stack trace.
    return when (exception) {
        is WakelockPlusFlutterError -> listOf(exception.code, exception.message, exception.details)
        else -> listOf(
            exception::class.java.simpleName,
            exception.toString(),
            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
        )
    }

}

// Structural equality that also compares primitive arrays, object arrays, lists and maps element by element.
fun deepEquals(a: Any?, b: Any?): Boolean {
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
        return a.contentEquals(b)
    }
    if (a is Array<*> && b is Array<*>) {
        // Object arrays and lists recurse by index, so listOf(byteArrayOf(1)) deep-equals another
        // listOf(byteArrayOf(1)) even though the inner arrays are different objects.
        return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    }
    if (a is List<*> && b is List<*>) {
        return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
        return a.size == b.size && a.all {
            // containsKey keeps a null value in a from matching a key missing from b.
            b.containsKey(it.key) && deepEquals(it.value, b[it.key])
        }
    }
    // Mixed kinds, such as an IntArray against a List, fall through to ==, which compares arrays
    // by identity.
    return a == b
}
