/*
 * Builds owd instances through xg1 from an OkHttp call factory. The wwd.a lambda creates a fresh
 * OkHttpClient on each invocation.
 */
package unnamed

import okhttp3.Call
import okhttp3.OkHttpClient

fun createDefaultClient(): owd {
    return createClient(OkHttpClient())
}

fun createClient(callFactory: Call.Factory): owd {
    return xg1.b(xg1.c(callFactory))
}

@JvmName("factory")
fun createFactory(): wwd.a {
    return wwd.a({ createDefaultClient() })
}
