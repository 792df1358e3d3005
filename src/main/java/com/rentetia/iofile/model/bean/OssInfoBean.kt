/*
 * Wraps an optional storage config that can be replaced.
 */
package com.rentetia.iofile.model.bean

import java.io.Serializable

data class OssInfoBean(var info: OssConfigInfoBean? = null):Serializable {
    fun hasImageConfig():Boolean{
        return info?.image!=null
    }

    fun update(newConfig: OssInfoBean) {
        // Replaces the reference as a whole, so a null info in newConfig clears the current one.
        info = newConfig.info
    }
}
