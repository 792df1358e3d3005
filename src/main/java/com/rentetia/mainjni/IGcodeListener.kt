/*
 * Two callbacks: loadUpdate carries nothing, and loadFinish passes an error code and a layer
 * count.
 */
package com.rentetia.mainjni

interface IGcodeListener {
    fun loadUpdate()
    fun loadFinish(errCode: Int, layerCount: Int)
}
