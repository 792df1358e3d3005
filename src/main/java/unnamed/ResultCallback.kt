/*
 * Callback that receives a result of any type with an integer code.
 */
package unnamed

interface ResultCallback {
    fun onResult(any:Any?,code:Int);
}
