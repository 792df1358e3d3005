package com.rentetia.cloudslice.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 打印文件编辑结果实体类
 */
data class PrintFileEditResultBean (
    //记录id列表
    var ids: ArrayList<String>?
): Serializable
