/*
 * One property key and its untyped value, with an update timestamp; callers must cast value.
 */
package com.rentetia.moduledevices.model.bean

import java.io.Serializable

data class TBIotPropertyBean(
    val key:String,
    val value:Any?,
    val lastUpdateTs:Long
):Serializable
