/*
 * Converts a throwable into a three-item list of code, message and details. A
 * SharedPreferencesError gives its own three fields; any other throwable gives its simple class
 * name, its toString text, and its cause joined with its stack trace.
 */
package unnamed

import android.util.Log
import io.flutter.plugins.sharedpreferences.SharedPreferencesError

object ExceptionMapper {
    fun toErrorList(e: Throwable?): List<Any?> {
        // A null argument fails here with a NullPointerException from the !! before any mapping.
        return buildErrorList(e!!)
    }

    private fun buildErrorList(exception: Throwable): List<Any?> {
        if (exception is SharedPreferencesError) {
            return listOf<Any?>(exception.code, exception.message, exception.details)
        } else {
            val errorName = exception.javaClass.getSimpleName()
            val errorMessage = exception.toString()
            val cause = exception.cause
            val stacktrace = Log.getStackTraceString(exception)
            val message = "Cause: " + cause + ", Stacktrace: " + stacktrace
            return listOf<Any?>(errorName, errorMessage, message)
        }
    }
}
