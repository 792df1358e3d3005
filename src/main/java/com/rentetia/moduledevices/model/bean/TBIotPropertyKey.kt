/*
 * Equality includes type, so the same key under two types counts as two distinct keys.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class TBIotPropertyKey(
    /**
     * 请求key
     */
    val key:String,
    /**
     * key类型
     */
    val type:TBIotPropertyKeyType = TBIotPropertyKeyType.NORMAL
):Serializable
