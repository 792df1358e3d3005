/*
 * Lifts a single-float decay spec to vectors by running it on each component independently. Each
 * of the three vector results has its own lazily created vector, built from the first initialValue
 * via ox.g, filled in place and returned. The same object comes back on every call, so a caller
 * holding a result sees it overwritten by the next call.
 */
package unnamed

internal class VectorDecayAnimationSpec<V : nx>(val floatDecaySpec: pv6) :
    zoj<V> {

    private val absVelocityThreshold: Float = floatDecaySpec.a()

    override fun a(): Float = absVelocityThreshold

    private lateinit var valueVector: V
    private lateinit var velocityVector: V
    private lateinit var targetVector: V

    override fun c(playTimeNanos: Long, initialValue: V, initialVelocity: V): V {
        if (!::valueVector.isInitialized) valueVector = ox.g(initialValue)
        for (i in 0 until valueVector.b()) {
            valueVector.e(i, floatDecaySpec.e(playTimeNanos, initialValue.a(i), initialVelocity.a(i)))
        }
        return valueVector
    }

    override fun b(playTimeNanos: Long, initialValue: V, initialVelocity: V): V {
        if (!::velocityVector.isInitialized) velocityVector = ox.g(initialValue)
        for (i in 0 until velocityVector.b()) {
            velocityVector.e(
                i,
                floatDecaySpec.b(
                    playTimeNanos,
                    initialValue.a(i),
                    initialVelocity.a(i)
                )
            )
        }
        return velocityVector
    }

    override fun d(initialValue: V, initialVelocity: V): V {
        if (!::targetVector.isInitialized) targetVector = ox.g(initialValue)
        for (i in 0 until targetVector.b()) {
            targetVector.e(
                i,
                floatDecaySpec.d(
                    initialValue.a(i),
                    initialVelocity.a(i)
                )
            )
        }
        return targetVector
    }

    override fun e(initialValue: V, initialVelocity: V): Long {
        // Here velocityVector is used only for its component count.
        if (!::velocityVector.isInitialized) velocityVector = ox.g(initialValue)
        var maxDuration = 0L
        for (i in 0 until velocityVector.b()) {
            val playTime = floatDecaySpec.c(
                initialValue.a(i),
                initialVelocity.a(i)
            )
            // The longest component decides: per-component results of 300 and 500 give 500, and a
            // vector with no components gives 0.
            maxDuration = maxOf(maxDuration, playTime)
        }
        return maxDuration
    }
}
