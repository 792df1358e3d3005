package unnamed

import unnamed.ResultCallback2 as ResultCallback

/**
 * 无操作的整型回调实现类
 *
 * 这是一个空实现的 ResultCallback，用于在不需要处理回调结果的场景下使用。
 */
class NoOpIntegerCallback : ResultCallback<Int> {

    /**
     * 成功回调的空实现
     *
     * @param t 成功时返回的整数结果，此处不进行任何处理
     */
    override fun onSuccess(t: Int?) {
        // 空实现，不处理成功结果
    }

    /**
     * 失败回调的空实现
     *
     * @param code 错误码，此处不进行任何处理
     * @param msg 错误消息，此处不进行任何处理
     * @param throwable 异常信息，此处不进行任何处理
     */
    override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
        // 空实现，不处理异常情况
    }
}
