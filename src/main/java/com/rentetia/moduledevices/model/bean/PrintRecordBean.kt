/*
 * Holds one fetched print record with optional print, G-code, model and task parts, and picks a
 * display name from them in a fixed priority.
 */
package com.rentetia.moduledevices.model.bean

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean

import java.io.Serializable

/**
 * 描述: 描述拉取打印记录中的一条数据
 */
data class PrintRecordBean(
    val printInfo: PrintInfoBean?=null,
    val gcodeInfo: BaseSimpleGCodeBean?=null,
    val modelInfo: PrintModelBean?=null,
    val taskInfo:PrintTaskInfoBean?=null
):Serializable{
    /**
     * Tries the print name, then the G-code name, skipping null or empty ones; the model name is
     * returned as-is, even if empty, and null means no part was present.
     */
    fun getName():String?{
        if(printInfo!=null&&!printInfo.name.isNullOrEmpty()){
            return  printInfo.name
        }
        if(gcodeInfo!=null&&!gcodeInfo.name.isNullOrEmpty()){
            return  gcodeInfo.name
        }
        if(modelInfo!=null){
            return modelInfo.modelName
        }
        return null
    }
}
