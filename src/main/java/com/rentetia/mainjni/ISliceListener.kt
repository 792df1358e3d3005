package com.rentetia.mainjni

/**
 *描述　：模型编辑页相关
 */
interface ISliceListener:IModelListener {
    /**
     * An implementer also receives the IModelListener load callbacks, because this interface
     * extends it.
     */
    fun autoLayout(isComplete: Boolean)

    /**
     * 模型是否可以被复位
     */
    fun modelEnableReset()

    fun modelLayout(isComplete: Boolean)

    fun cloneModels(objId: Int, newObjId: Int)

    /**
     * 克隆进度
     * @param progress the progress of the cloned　
     */
    fun cloneProgress(progress: Int)

    fun pickModel(objId: Int, isPick: Boolean)

    /**
     * 模型变换完成后回调
     */
    fun translateComplete()

    /**
     * 打孔回调
     * @param objId 模型id
     */
    fun drillResult(code: Int, objId: Int)

    /**
     * 掏空回调
     * @param objId 模型id
     * @param progress 进度
     */
    fun hollowProgress(objId: Int, progress: Int, obj:Any?=null)
}
