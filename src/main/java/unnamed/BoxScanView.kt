/*
 * Declares the callbacks a box-scan screen implements for its BoxScanPresenter: scan results,
 * messages, a loading indicator and the finished state.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.BoxScanResultBean

interface BoxScanView : BaseView3<BoxScanPresenter> {
    /**
     * 扫描之后返回的结果
     */
    fun onScanResult(result: BoxScanResultBean)

    /**
     * 提示错误
     */
    fun showMessage(msg: Any)

    /**
     * 显示加载
     */
    fun showLoading()

    /**
     * 关闭加载显示
     */
    fun hideLoading()

    /**
     * 显示为完成状态
     */
    fun onScanFinished()
}
