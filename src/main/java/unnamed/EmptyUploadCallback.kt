/*
 * Implements ResultCallback2<Boolean> with handlers that ignore both success and failure.
 */
package unnamed

class EmptyUploadCallback: ResultCallback2<Boolean> {
    override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
    }

    override fun onSuccess(result: Boolean?) {
    }

}
