package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

// moreStrict：是否更多更严格匹配
// moreAlternative：是否更多可选预设匹配
data class GCodeSelectFirstBean(
    val alternativeList: List<GcodeSimpleBean>,
    val moreAlternative: Boolean,
    val moreStrict:Boolean,
    val strictList: List<GcodeSimpleBean>,
    val strictModel: Boolean,
    val strictPrinterId:String
):Serializable
