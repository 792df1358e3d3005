/*
 * Gives the status codes listed above as constants; STATUS_SLICED holds 3, the slicing-in-progress
 * code.
 */
package com.rentetia.modulecloudslice.model.bean

import java.io.Serializable

/**
 * gcode数据状态：
1:切片完成
2:切片失败
3：切片中
4： 排队中
5：切片取消
 * */
object GcodeState : Serializable {

     const val STATUS_SLICED_COMPLETE = 1

     const val STATUS_SLICED_FAIL = 2

     const val STATUS_SLICED_CANCEL = 5

     const val  STATUS_SLICED = 3

     const val   STATUS_SLICED_PENDING = 4

}
