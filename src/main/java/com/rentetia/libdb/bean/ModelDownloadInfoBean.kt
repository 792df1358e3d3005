/*
 * Holds a serializable record that ties a model ID and file key to an integer download id.
 */
package com.rentetia.libdb.bean

import java.io.Serializable

data class ModelDownloadInfoBean (
    var modelId:String,//模型ID
    var fileKey:String,
    var downloadId:Int,
):Serializable
