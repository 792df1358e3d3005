/*
 * Returns a g57.b built from two values derived from the context.
 */
@file:JvmName("ContextLoaderFactory")

package unnamed

import android.content.Context

fun create(context: Context): g57.b {
    return h57(
        jr(context),
        mr.a(context)
    )
}
