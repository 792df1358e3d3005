package com.rentetia.model.iservice

import android.content.Context
import androidx.lifecycle.Lifecycle

/**
 * Purchase and download results come back through callbacks, not return values.
 */
interface PreviewHelperAction {
    /**
     * 直接购买模型
     * @param modelId 模型id
     * @param fileKey 模型文件id
     * @param orderId 订单号
     * @param downloadUrl 下载链接
     * @param checkSuc 购买成功回调
     * @param purBack 购买失败回调
     * */
    fun purchaseModel(modelId: String, fileKey: String, orderId: String, downloadUrl: String, checkSuc:((msg:String)->Unit)?, purBack:(() -> Unit)?)

    /**
     * 设置提示回调
     * */
    fun showToast(shoToast:(msg: Any?)-> Unit)

    /**
     * 准备下载链接
     * @param modelId 模型id
     * @param fileKey 模型文件id
     * @param downloadUrl 下载链接
     * @param checkState false如果模型是非会员模型，不显示购买提示 true，判断没下载完成时显示购买
     * @param checkSuc 非会员/购买成功回调
     */
    fun checkModelDownload(modelId: String, fileKey: String, downloadUrl: String, checkState : Boolean, checkSuc:((msg:String)-> Unit)?,purBack:(() -> Unit)?)

    fun attachToLifecycle(context: Context, lifecycle: Lifecycle)

    /**
     * Unlike checkModelDownload, this has no failure callback. checkState defaults to false and
     * checkSuc to null, so callers may omit both.
     */
    fun prepareDownLoadUrl(
        modelId: String,
        fileKey: String,
        downloadUrl: String,
        checkState : Boolean=false,
        checkSuc:((msg:String)-> Unit)? = null
    )
}
