/*
 * Wraps optional upload settings that another instance can replace.
 */
package com.rentetia.libpicture.model.bean

import java.io.Serializable

data class OssInfoBean(
    var info: OssConfigInfoBean? = null,
) : Serializable {

    fun update(newConfig: OssInfoBean) {
        this.info = newConfig.info
    }

    /**
     * False when either info or its image entry is null.
     */
    fun hasImageConfig():Boolean{
       return info?.image!=null
    }
}
