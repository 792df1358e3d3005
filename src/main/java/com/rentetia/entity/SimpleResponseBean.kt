package com.rentetia.entity

import java.io.Serializable

/**
 * Server response: code 0 is success, msg the server's message, result the payload.
 */
open class SimpleResponseBean<T> : Serializable {
    var code: Int = 0
    var msg: String? = null
    var result: T? = null
}
