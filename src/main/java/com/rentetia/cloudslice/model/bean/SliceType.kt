/*
 * Maps slice types to the integer codes that device type values are compared against.
 */
package com.rentetia.cloudslice.model.bean

/**
 * 切片类型
 */
enum class SliceType(val v: Int) {
    FDM(1),
    DLP(2);
}
