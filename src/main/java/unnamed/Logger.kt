package unnamed

import android.util.Log

/**
 * A debug log sink that takes a tag and a message; the companion writes the app's own log lines to
 * logcat (a Throwable given as message or extra is logged with its stack trace).
 */
interface Logger {
    fun debug(tag: String, message: String)

    companion object {
        private const val TAG = "Logger"

        private fun write(level: Int, tag: String, msg: Any?, extra: Any? = null) {
            val text = (if (msg is Throwable) msg.message else msg?.toString()).orEmpty() +
                (if (extra != null && extra !is Throwable) " $extra" else "")
            val error = (extra as? Throwable) ?: (msg as? Throwable)
            if (error != null) Log.println(level, tag, text + "\n" + Log.getStackTraceString(error))
            else Log.println(level, tag, text)
        }

        @JvmStatic
        fun log(msg: Any?) = write(Log.DEBUG, TAG, msg)

        @JvmStatic
        fun log(tag: String, msg: Any?) = write(Log.DEBUG, tag, msg)

        fun d(msg: Any?) = write(Log.DEBUG, TAG, msg)

        fun d(tag: String, msg: Any?) = write(Log.DEBUG, tag, msg)

        fun debug(msg: Any?) = write(Log.DEBUG, TAG, msg)

        fun debug(tag: String, msg: Any?, extra: Any? = null) = write(Log.DEBUG, tag, msg, extra)

        fun info(msg: Any?) = write(Log.INFO, TAG, msg)

        fun info(tag: String, msg: Any?, extra: Any? = null) = write(Log.INFO, tag, msg, extra)

        fun warn(msg: Any?) = write(Log.WARN, TAG, msg)

        fun error(msg: Any?) = write(Log.ERROR, TAG, msg)

        fun logError(tag: String, error: Any?) = write(Log.ERROR, tag, error)
    }
}
