/*
 * Declares a handler taking string parameters and returning a Boolean.
 */
package unnamed

/**
 * 参数处理器
 */
interface ParamsHandler : BaseHandler {
    fun handleParams(params: HashMap<String, String>): Boolean
}
