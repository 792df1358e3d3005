/*
 * An IOException carrying a RetrofitThrowableCode, INVALID_TOKEN by default, which
 * transferThrowable keeps as it is.
 */
package com.rentetia.libnet

import java.io.IOException

class TokenException(
    var code: RetrofitThrowableCode = RetrofitThrowableCode.INVALID_TOKEN,
    message: String = ""
) : IOException(message)
