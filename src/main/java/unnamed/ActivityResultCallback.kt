/*
 * Callback that receives one activity result of type O.
 */
package unnamed

fun interface ActivityResultCallback<O> {

    fun onActivityResult(result: O)
}
