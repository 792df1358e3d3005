/*
 * Turns a failed network call into a RetrofitThrowable that carries a RetrofitThrowableCode and a
 * message from the app's string resources. transferThrowable does the mapping: it picks the code
 * by the exception's type and, for HTTP and socket failures, by whether NetworkUtils reports a
 * connection. create rebuilds one from a raw code, handle adds a log line to the mapping, and the
 * check helpers test codes afterwards.
 */
package com.rentetia.libnet

import android.annotation.SuppressLint
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.NetworkUtils
import com.rentetia.libutils.Utils
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class RetrofitThrowable(
    var code: RetrofitThrowableCode = RetrofitThrowableCode.UNKNOWN,
    message: String = ""
) : Exception(message) {
    companion object {
        /**
         * Prefers errorMsg; an empty message falls back to the generic connect error text.
         */
        fun resolveErrorMessage(errorCode: Int, errorMsg: String): String {
            return if (errorMsg.isNotEmpty()) {
                errorMsg
            } else {
                Utils.getApp().getString(R.string.error_text_connect)
            }
        }

        /** A failure known by its code and message, e.g. from a list state; a code of RetrofitThrowableCode keeps its kind. */
        @JvmStatic
        fun create(code: Int, message: String): RetrofitThrowable =
            RetrofitThrowable(RetrofitThrowableCode.values().firstOrNull { it.v == code } ?: RetrofitThrowableCode.UNKNOWN, message)

        /** Logs a failed call, mapped as transferThrowable maps it, and returns the mapping. */
        @JvmStatic
        fun handle(e: Throwable): RetrofitThrowable = transferThrowable(e).also { LogUtils.e("request failed: ${it.code} ${it.message}") }

        /**
         * Compares raw Int values, true only for NETWORK, SERVER, PARSE, CONNECT and UNKNOWN_HOST;
         * for example 10003 (PARSE) gives true, 10005 (INVALID_TOKEN) gives false.
         */
        @JvmStatic
        fun isNetworkThrowableCode(code: Int):Boolean{
            return code == RetrofitThrowableCode.NETWORK.v
                    || code == RetrofitThrowableCode.SERVER.v
                    || code == RetrofitThrowableCode.PARSE.v
                    || code == RetrofitThrowableCode.CONNECT.v
                    || code == RetrofitThrowableCode.UNKNOWN_HOST.v
        }

        /**
         * Two branches are needed because TokenException is an IOException, not a
         * RetrofitThrowable; either type counts only when its code is INVALID_TOKEN.
         */
        @JvmStatic
        fun checkInvalidToken(throwable: Throwable):Boolean{
            return if(throwable is RetrofitThrowable){
                throwable.code == RetrofitThrowableCode.INVALID_TOKEN
            }else{
                throwable is TokenException && throwable.code == RetrofitThrowableCode.INVALID_TOKEN
            }
        }

        /**
         * The first matching branch of the when decides the result. Order matters: TokenException
         * and the socket and host exceptions are all IOExceptions, so they are tested before the
         * general IOException branch, which would otherwise give them UNKNOWN.
         */
        @SuppressLint("MissingPermission")
        @JvmStatic
        fun transferThrowable(e: Throwable): RetrofitThrowable {
            val innerException: RetrofitThrowable
            when (e) {
                is TokenException -> {
                    // A TokenException keeps its own code, so it maps to INVALID_TOKEN unless it
                    // was built with another; a null message becomes empty.
                    innerException = RetrofitThrowable(
                        code = e.code,
                        message = e.message ?: ""
                    )
                }
                is JsonParseException -> {
                    innerException = RetrofitThrowable(
                        code = RetrofitThrowableCode.PARSE,
                        message = Utils.getString(null, R.string.error_text_parse_data)
                    )
                }
                is HttpException -> {
                    // An HTTP error response counts as NETWORK when the device reports no
                    // connection, and as SERVER otherwise.
                    if (!NetworkUtils.isConnected()) {
                        innerException = RetrofitThrowable(
                            code = RetrofitThrowableCode.NETWORK,
                            message = Utils.getString(null, R.string.error_text_not_connect)
                        )
                    } else {
                        innerException = RetrofitThrowable(
                            code = RetrofitThrowableCode.SERVER,
                            message = Utils.getString(null, R.string.error_text_http)
                        )
                    }
                }
                is ConnectException, is SocketTimeoutException, is SocketException -> {
                    // Socket failures split the same way: no connection gives NETWORK, otherwise
                    // CONNECT with the connect error text.
                    if (!NetworkUtils.isConnected()) {
                        innerException = RetrofitThrowable(
                            code = RetrofitThrowableCode.NETWORK,
                            message = Utils.getString(null, R.string.error_text_not_connect)
                        )
                    } else {
                        innerException = RetrofitThrowable(
                            code = RetrofitThrowableCode.CONNECT,
                            message = Utils.getString(null, R.string.error_text_connect)
                        )
                    }
                }
                is UnknownHostException -> {
                    // Always UNKNOWN_HOST with the not-connected text, whatever the connection
                    // state.
                    innerException = RetrofitThrowable(
                        code = RetrofitThrowableCode.UNKNOWN_HOST,
                        message = Utils.getString(null, R.string.error_text_not_connect)
                    )
                }
                is IOException -> {
                    // Any other IOException keeps the default UNKNOWN code but shows the
                    // not-connected text.
                    innerException = RetrofitThrowable(
                        message = Utils.getString(null, R.string.error_text_not_connect)
                    )
                }
                else -> if (e is RetrofitThrowable) {
                    // An existing RetrofitThrowable is returned as the same instance, so mapping
                    // it twice keeps the first result.
                    innerException = e
                } else {
                    // Any other throwable is UNKNOWN while connected and NETWORK when offline.
                    if (NetworkUtils.isConnected()) {
                        innerException = RetrofitThrowable(
                            message = Utils.getString(null, R.string.error_text_unknown)
                        )
                    } else {
                        innerException = RetrofitThrowable(
                            code = RetrofitThrowableCode.NETWORK,
                            message = Utils.getString(null, R.string.error_text_not_connect)
                        )
                    }
                }
            }
            // Logs the original exception, not the mapped one, for every branch.
            LogUtils.e("Retrofit", e)
            return innerException
        }
    }
}
