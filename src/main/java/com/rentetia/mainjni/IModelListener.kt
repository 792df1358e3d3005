package com.rentetia.mainjni

/**
 *描述　：文件回调监听
 */
interface IModelListener {
    /**
     * 模型加载进度
     * @param progress 进度
     * @param objId 模型id
     */
    fun loadFileProgress(progress: Int, objId: Int)
    /**
     * 模型文件加载完成
     */
    fun loadFileComplete(code: Int, objId: Int)
}
