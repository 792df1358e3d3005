/*
 * Runs suc only when success is true; false or null goes through onFailure, so fail receives state
 * 0 and an empty message.
 */
package unnamed

internal class DeviceBoxCallback(
    private val suc: () -> Unit, private val fail: (Int, String?) -> Unit
) : ResultCallback2<Boolean> {

    override fun onFailure(state: Int, err: String?, t: Throwable?) {
        fail.invoke(state, err)
    }

    override fun onSuccess(t: Boolean?) {
        if (t == true) {
            suc.invoke()
        } else {
            onFailure(0, "", null)
        }
    }

}
