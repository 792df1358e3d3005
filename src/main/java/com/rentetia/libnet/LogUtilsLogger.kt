/*
 * Sends OkHttp log lines to LogUtils, cut to 1000 characters, at debug level unless the call or
 * the constructor flag asks for error level.
 */
package com.rentetia.libnet

import com.rentetia.libutils.LogUtils
import okhttp3.logging.HttpLoggingInterceptor

class LogUtilsLogger(private val forceErrorLevel:Boolean = false) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = log(false, message)

    fun log(isError: Boolean, message: String) {

        @Suppress("NAME_SHADOWING") val message = if (message.length > 1000) message.substring(0, 1000) else message
        if(!forceErrorLevel && !isError)  LogUtils.d(message) else LogUtils.e(message)
    }
}
