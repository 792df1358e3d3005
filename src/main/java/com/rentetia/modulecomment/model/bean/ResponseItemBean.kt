/*
 * Serializable wrapper that carries a single mutable item of any type.
 */
package com.rentetia.modulecomment.model.bean

import java.io.Serializable

data class ResponseItemBean<T>(
        var item: T

) : Serializable
