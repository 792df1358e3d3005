package unnamed

/**
 * 连接要打印之前的流程
 *     拍照，预览和设置 需求 上传
 */
interface PhotoLinkView {
    /**
     * 显示
     */
    fun show()

    /**
     * 设置结果回调
     *
     * @param call 回调
     */
    fun setResultCallback(call: (result: Boolean) -> Unit)

    /**
     * 显示照片选择弹框
     *
     * @param choosePhoto 回调，选择拍照
     * @param chooseOther 回调，选择拍照上传脚本之类的需求
     */
    fun showPhotoOptions(choosePhoto: () -> Unit, chooseOther: () -> Unit)

    /**
     * 预览图片
     *
     * @param url 预览url
     */
    fun previewUrl(url: String)

    /**
     * 打开url
     *
     * @param url 要打开的url
     */
    fun openUrl(url: String)
}
