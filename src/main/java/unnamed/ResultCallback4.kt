/*
 * Callback that receives a success payload, or a failure code and message, all nullable.
 */
package unnamed

interface ResultCallback4 {
    fun onSuccess(params: Any?)
    fun onFailure(code: Int?, msg: String?)
}
