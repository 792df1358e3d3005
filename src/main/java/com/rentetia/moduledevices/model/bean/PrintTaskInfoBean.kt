package com.rentetia.moduledevices.model.bean

import java.io.Serializable

/**
 * 描述: 描述打印记录中关联的打印任务信息
 */
data class PrintTaskInfoBean(
    val taskId:String,
    val taskName:String,
    ):Serializable{

    }
