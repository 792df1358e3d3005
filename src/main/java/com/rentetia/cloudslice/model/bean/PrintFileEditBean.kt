package com.rentetia.cloudslice.model.bean

import java.io.Serializable
import java.util.HashMap

/**
 * 打印文件编辑实体类
 * @param id 记录编号
 * @param gcodeId gcode编号
 * @param modelGroupId 模型组编号
 * @param printer 打印机实体
 * @param material 材料实体
 */
data class PrintFileEditBean (
    var id: String = "",
    var gcodeId: String = "",
    var modelGroupId: String = "",
    var printer: DeviceTypeBaseEntity? = null,
    //材料默认为空实体
    var material: MaterialBaseEntity? = MaterialBaseEntity(),
    //打印参数修改kv
    var kvParams: HashMap<String, String> = HashMap()
): Serializable
