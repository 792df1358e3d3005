/*
 * Animates from an initial value and velocity using a vectorized spec. The target value, the
 * duration and the clamped end velocity are computed once at construction. Until isFinishedAt
 * reports the play time as finished, getValue and getVelocityVector ask the spec for that time;
 * after that they return the stored target and end velocity. Values pass through typeConverter to
 * vectors and back.
 */
package unnamed

class VectorAnimationState<T, V : AnimationVector> internal constructor(
    private val animationSpec: VectorAnimationSpec<V>,
    override val typeConverter: TwoWayConverter<T, V>,
    private val initialValue: T,
    initialVelocityVector: V
) : Animation2<T, V> {


    override val durationNanos: Long
    override val targetValue: T
    private var finished = false
    private val endVector: V

    override fun isFinished(): Boolean {
        return finished
    }

    /**
     * Vectorizes a typed AnimationSpec with the same converter, then delegates to the primary
     * constructor.
     */
    constructor(
        animationSpec: AnimationSpec<T>,
        typeConverter: TwoWayConverter<T, V>,
        initialValue: T,
        initialVelocityVector: V
    ) : this(
        animationSpec.vectorize(typeConverter), typeConverter,
        initialValue, initialVelocityVector
    )


    /**
     * Property initializers run in declaration order, so this must stay above the init block that
     * reads it.
     */
    private val initialValueVector = typeConverter.forwardFunction.invoke(initialValue)
    private val initialVelocityVectorInNanos = initialVelocityVector.copyOf()


    /**
     * Once finished, the stored targetValue is returned, so play times past the duration stay at
     * the target.
     */
    override fun getValue(playTimeNanos: Long): T {
        return if (!isFinishedAt(playTimeNanos)) {
            typeConverter.backwardFunction.invoke(
                animationSpec.getValueFromNanos(
                   playTimeNanos,
                    initialValueVector,
                    initialVelocityVectorInNanos
                )
            )
        } else {
              targetValue
        }
    }

    override fun getVelocityVector(playTimeNanos: Long): V {
        return if(!isFinishedAt(playTimeNanos)) {
            animationSpec.getVelocityFromNanos(
                playTimeNanos,
                initialValueVector,
                initialVelocityVectorInNanos
            )
        } else {
            endVector
        }
    }

    /**
     * The target and duration are derived from the initial value and velocity vectors, so the spec
     * must treat the same vectors consistently in every query.
     */
    init {
        targetValue = typeConverter.backwardFunction
            .invoke(
                animationSpec.getTargetVector(
                    initialValueVector,
                    initialVelocityVector
                )
            )

        durationNanos = animationSpec.getDurationNanos(
            initialValueVector,
            initialVelocityVector
        )

        endVector = animationSpec.getVelocityFromNanos(
            durationNanos, initialValueVector,
            initialVelocityVector
        ).copyOf()
        // Clamp the end velocity to the spec's velocity threshold
        for (i in 0 until endVector.getSize()) {
            endVector[i] = endVector[i]
                .coerceIn(
                    -animationSpec.velocityThreshold, animationSpec.velocityThreshold
                )
        }
    }


}
