/*
 * Joins the arguments with spaces and writes them through Log.println at the level each entry
 * point picks. print treats the first argument as the tag only when there are two or more and it
 * is a String. Throwables are expanded to full stack traces.
 */
package com.rentetia.libutils

import android.util.Log

/**
 * Logs through android.util.Log. With two or more arguments and a String first, the first is the tag.
 */
object LogUtils {

    private const val TAG = "LogUtils"

    @JvmStatic
    fun v(vararg contents: Any?) = print(Log.VERBOSE, contents)

    @JvmStatic
    fun d(vararg contents: Any?) = print(Log.DEBUG, contents)

    @JvmStatic
    fun i(vararg contents: Any?) = print(Log.INFO, contents)

    @JvmStatic
    fun w(vararg contents: Any?) = print(Log.WARN, contents)

    @JvmStatic
    fun e(vararg contents: Any?) = print(Log.ERROR, contents)

    @JvmStatic
    fun log(vararg contents: Any?) = print(Log.DEBUG, contents)

    @JvmStatic
    fun info(vararg contents: Any?) = print(Log.INFO, contents)

    @JvmStatic
    fun logError(vararg contents: Any?) = print(Log.ERROR, contents)

    private fun print(priority: Int, contents: Array<out Any?>) {
        // ("Net", "failed") logs "failed" under tag Net, but a lone ("Net") is the message under
        // tag LogUtils.
        val hasTag = contents.size > 1 && contents[0] is String
        val tag = if (hasTag) contents[0] as String else TAG
        val body = if (hasTag) contents.drop(1) else contents.toList()
        // Nulls print as "null", since toString is called on Any?.
        val message = body.joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }
        Log.println(priority, tag, message)
    }
}
