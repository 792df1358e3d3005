/*
 * View side of a share panel: it receives the result, closes, handles back, and may have no
 * Context.
 */
package unnamed

import android.content.Context

interface ShareViewContract {

    /**
     * 收到分享事件回调 用来关闭视图
     */
    fun notifyResult(isSuccess: Boolean)

    /**
     * 关闭分享
     */
    fun dismiss()

    /**
     * 处理返回事件
     */
    fun onBack()

    fun getContext(): Context?

}
