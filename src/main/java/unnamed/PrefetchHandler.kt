/*
 * Single-method callback that receives each PrefetchRequest. As a fun interface, it can be given
 * as a lambda.
 */
package unnamed

/** 预获取*/
fun interface PrefetchHandler {
    fun handlePrefetch(prefetchRequest: PrefetchRequest)
}
