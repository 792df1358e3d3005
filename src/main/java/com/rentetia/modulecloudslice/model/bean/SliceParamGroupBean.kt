/*
 * Holds one model's slicing setup as a Serializable value: target device, material, slice and DLP
 * parameters, transform data, a new-slice flag and an X/Y/Z position offset.
 */
package com.rentetia.modulecloudslice.model.bean

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.LcdOtherParamsBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.SliceParamBean
import com.rentetia.renderlibrary.shader.bean.TransformBean

import java.io.Serializable

/**
 * transform is the only property without a default, so every constructor call must pass it. Java
 * serialization of an instance fails at runtime if any non-null property's type is not
 * serializable itself.
 */
data class SliceParamGroupBean(
    var device: DeviceTypeInfoBean? = null,
    var material: MaterialBean? = null,
    var transformMatrix: MutableList<Float> = mutableListOf(),
    var transform: List<TransformBean>,//SRT
    var sliceParam: SliceParamBean? = null,
    var dlpSliceParam: LcdOtherParamsBean? = null,
    //是否编辑切片页面参数时刷新为新的切片
    var isNewSlice: Boolean = false,
    //模型位置偏移X
    var x: Float = 0f,
    //模型位置偏移Y
    var y: Float = 0f,
    //模型位置偏移Z
    var z: Float = 0f
): Serializable
