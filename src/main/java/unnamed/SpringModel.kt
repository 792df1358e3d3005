package unnamed

class SpringModel(finalPos: Float) {

    var finalPosition: Float = finalPos

    private var dampingRatio: Float = DAMPING_RATIO_NO_BOUNCY

    val damping: Float
        get() = dampingRatio

    /**
     * The angular frequency is the square root of the stiffness. The default of 50 gives about
     * 7.07 rad/s.
     */
    private var angularFrequency: Double = Math.sqrt(DEFAULT_STIFFNESS.toDouble())

    var stiffness:Float
        get() = (angularFrequency * angularFrequency).toFloat()
            set(value) {
                // Checks the current stiffness, not the new value.
                if (stiffness <= 0f) {
                    ErrorHelper.throwIllegalArgument("Spring stiffness constant must be positive.")
                }
                angularFrequency = Math.sqrt(value.toDouble())
            }

    fun setDampingRatio(ratio: Float) {
        // Zero is accepted and gives an undamped oscillation, with b equal to the angular
        // frequency.
        if (ratio < 0f) {
            ErrorHelper.throwIllegalArgument("Damping ratio must be non-negative")
        }
        dampingRatio = ratio
    }

    /**
     * Gets the appropriate state of the spring system at the given time with a given initial
     * value.
     *
     *
     * The return value will be a long, which contains the position and velocity of the spring,
     * packed in a long such that
     *
     *  * first 32 bit: position
     *  * second 32 bit: velocity
     *
     *
     * @param initialPos initial displacement of the spring
     * @param initialVel initial velocity of the spring
     * @param timeElapsed time elapsed on the animation clock since the start
     * @return pos and velocity of this spring w.r.t time, packed into a long.
     */
    fun sampleState(initialPos: Float, initialVel: Float, timeElapsed: Long): Long {
        // The motion is solved around rest at 0, so the displacement is taken relative to
        // finalPosition and added back when the result is packed.
        val x = (initialPos - finalPosition).toDouble()
        // timeElapsed is in milliseconds, and the solutions expect seconds.
        val time = timeElapsed / 1000.0 // Seconds.
        val dampingSquared = damping.toDouble() * damping
        val dr = damping * angularFrequency
        val velocity: Double
        val position: Double
        // A ratio above 1 is overdamped, exactly 1 is critically damped, and anything below 1 is
        // underdamped.
        if (damping > 1) {
            // Overdamped.
            val alpha: Double = angularFrequency * Math.sqrt(dampingSquared - 1)
            val r1 = -dr + alpha
            val r2 = -dr - alpha
            val c2 = (r2 * x - initialVel) / (r2 - r1)
            val c1 = x - c2
            val expR2T = Math.exp(r2 * time) * c1
            val expR1T = Math.exp(r1 * time) * c2
            position = expR2T + expR1T
            velocity = c1 * r2 * Math.exp(r2 * time) + c2 * r1 * Math.exp(r1 * time)
        } else if (damping == 1f) {
            val c1 = x
            val c2 = initialVel + angularFrequency * x
            position = (c1 + time * c2) * Math.exp(-angularFrequency * time)
            velocity = (c1 + time * c2) * Math.exp(-angularFrequency * time) * -angularFrequency + c2 * Math
                .exp(-angularFrequency * time)
        } else {
            // Underdamped.
            val a = damping * angularFrequency
            // This is the damped frequency ω·√(1 − ζ²). For example, ζ = 0.5 and ω = 10 give about
            // 8.66.
            val b = angularFrequency * Math.sqrt(1 - dampingSquared)
            val c1 = x
            val c2 = 1 / b * (damping * angularFrequency * x + initialVel)
            position = Math.exp(-a * time) * (c1 * Math.cos(b * time) + c2 * Math.sin(b * time))
            velocity = -a * position + Math.exp(-a * time) * (-b * c1 * Math.sin(b * time) + b * c2 * Math.cos(
                b * time
            ))
        }
        // Position goes into the high 32 bits as raw float bits and velocity into the low 32 bits.
        // Masking velocity with 0xffffffff stops sign extension of a negative value from
        // overwriting the position bits.
        val packedPosition: Int = java.lang.Float.floatToRawIntBits((position + finalPosition).toFloat())
        val packedVelocity: Int = java.lang.Float.floatToRawIntBits(velocity.toFloat())
        return FloatPacker.pack(
            packedPosition.toLong() shl 32 or (packedVelocity.toLong() and 0xffffffffL)
        )
    }

    companion object {

        /**
         * A damping ratio with which the spring will not bounce.
         */
        const val DAMPING_RATIO_NO_BOUNCY: Float = 1f

        private const val DEFAULT_STIFFNESS = 50f
    }
}
