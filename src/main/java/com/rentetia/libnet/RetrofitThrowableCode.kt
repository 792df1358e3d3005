/*
 * Failure kinds with fixed Int values, which RetrofitThrowable.create and isNetworkThrowableCode
 * match against.
 */
package com.rentetia.libnet

enum class RetrofitThrowableCode(val v: Int) {
    UNKNOWN(10000),
    NETWORK(10001),
    SERVER(10002),
    PARSE(10003),
    CONNECT(10004),
    INVALID_TOKEN(10005),
    UNKNOWN_HOST(10006),
}
