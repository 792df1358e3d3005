/*
 * Configures the receiver builder by registering handlers keyed by the Uri, Int, vij, Drawable and
 * Bitmap types. It then adds one or two more entries that share a lock built from the options. The
 * remaining functions inspect a request's target.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build

internal fun pd3.a.configureImageLoader(options: g9g.a): pd3.a {

    k(du(), Uri::class)
    k(jig(), Int::class)

    j(ot(), vij::class)
    h(n80.a(), vij::class)
    h(rp3.a(), vij::class)
    h(pig.a(), vij::class)
    h(zs5.a(), Drawable::class)
    h(ru0.a(), Bitmap::class)

    val parallelismLock = k8h.b(yp8.b(options))

    if (canUseHardwareBitmap(options)) {
        g(s4i.a(parallelismLock))
    }
    g(ou0.c(parallelismLock, yp8.a(options)))
    return this
}

/**
 * Returns true only on Android Q or later, when yp8.c(options) holds and the strategy is gb6.c or
 * gb6.d; otherwise false.
 */
internal fun canUseHardwareBitmap(options: g9g.a): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && yp8.c(options)) {
        val strategy = yp8.a(options)
        if (strategy == gb6.c || strategy == gb6.d) {
            return true
        }
    }
    return false
}

internal fun createTargetDisposable(request: tr8, job: rh4<zr8>): qg5 {
    val target = request.y()
    return if (target is i1k) {
        m1k.a(target.view).b(job)
    } else {
        sae(job)
    }
}

internal fun hasDrawTarget(request: tr8) = request.y() is i1k || request.x() is b1k || xr8.i(request) != null
