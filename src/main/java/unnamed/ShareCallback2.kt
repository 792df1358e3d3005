package unnamed

import com.rentetia.baselibrary.events.ThirtyShareType

/**
 * 分享结果回调接口
 */
interface ShareCallback2 {

    /**
     * 分享开始
     * @param type          标识分享渠道
     * @param msg           原始入参数据
     */
    fun onStart(type: ThirtyShareType, msg: Any?)

    /**
     * 分享成功
     * @param type          标识分享渠道
     * @param msg           原始入参数据
     */
    fun onSuccess(type: ThirtyShareType, msg: Any?)

    /**
     * 分享失败回调
     * @param type          标识分享渠道
     * @param code          错误码
     * @param msg           原始入参数据
     */
    fun onError(type: ThirtyShareType, code: Int, msg: Any?)
}
