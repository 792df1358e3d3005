/*
 * Adapts a vector spring animation to CheckablePresenter by forwarding every call, with arguments
 * unchanged, to one VectorSpringAnimation built from an ItemProvider. The primary constructor
 * builds that spring from anims alone, so dampingRatio and stiffness affect motion only through
 * the provider passed in. The secondary constructor is the usual entry point: it derives the
 * provider from a visibility threshold plus the damping ratio and stiffness.
 */
package unnamed

class DampedSpringSpec<V: AnimVector> constructor(
    /**
     * [dampingRatio]が1以上の時は過剰減衰
     * [dampingRatio]が1の時は臨界減衰
     * [dampingRatio]が0 ~ 1の時は低減衰
     */
    val dampingRatio: Float,
    /**
     * [stiffness]はネーチャースプリングのspring constantを使って定義されている。
     * [stiffness]は変化の度合いのスピードを定義する。
     */
    val stiffness: Float,
    anims: ItemProvider
):CheckablePresenter<V> {

    /**
     * Builds the provider with createSpringAnims from the threshold, damping ratio and stiffness,
     * then chains to the primary constructor so both paths create the spring the same way.
     */
    constructor(
        dampingRatio: Float, stiffness: Float, visibilityThreshold: V
    ):this(dampingRatio, stiffness, createSpringAnims(visibilityThreshold, dampingRatio, stiffness))

    /**
     * Created once at construction and never replaced, so every query below reflects the same
     * provider.
     */
    val spring: VectorSpringAnimation<V> = VectorSpringAnimation(anims)

    override fun canSelect(): Boolean {
        return spring.canSelect()
    }

    override fun getDurationNanos(
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): Long {
        return spring.getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun getVelocity(initialValue: V, targetValue: V, initialVelocity: V): V {
        return spring.getVelocity(initialValue, targetValue, initialVelocity)
    }

    override fun getValueAtNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        return spring.getValueAtNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun getVelocityAtNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        return spring.getVelocityAtNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }
}
