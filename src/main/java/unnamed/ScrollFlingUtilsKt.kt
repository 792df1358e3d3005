package unnamed

import androidx.compose.foundation.gestures.Orientation
import kotlin.math.abs

internal fun ui4.resolveFlingDirection(velocity: Float): Int {
    return when {
        // Speeds below the threshold give the first result whatever their sign.
        abs(velocity) < p1(iwh.k()) ->
            ut6.a.a()
        velocity > 0f -> ut6.a.b()
        else -> ut6.a.c()
    }
}

// Vertical reads the low 32 bits of the packed size, horizontal the high 32 bits
internal val rp9.singleAxisViewportSize: Int
    get() {
    // A packed value of 0x00000064000000C8 gives 200 when vertical and 100 when horizontal.
    val long = b()
    return if (a() == Orientation.Vertical) {
        (long and 0xFFFFFFFFL).toInt()
    } else {
        (long shr 32).toInt()
    }
}
