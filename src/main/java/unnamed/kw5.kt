/*
 * Picks edge-effect behaviour by API level. From 31 on it uses EdgeEffectApi31 and the platform
 * effect; below 31 it falls back to onPull, a guarded onAbsorb and ThresholdEdgeEffect pull
 * accumulation.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.widget.EdgeEffect
import kotlin.math.roundToInt

/**
 * Helpers for [EdgeEffect] across API versions. Below API 31 a [ThresholdEdgeEffect]
 * is created; from API 31 on, the platform edge effect is used.
 */
internal object kw5 {

    /**
     * Below 31 there is no stretch to read, so 0 is returned.
     */
    fun getDistanceCompat(
            edgeEffect: EdgeEffect
    ): Float = when {
        // In API 31, we can get the stretch distance intensity value
        Build.VERSION.SDK_INT >= 31 -> {
            EdgeEffectApi31.getStretchDistance(edgeEffect)
        }
        else -> 0f
    }

    fun releaseCompat(
            edgeEffect: EdgeEffect,
            delta: Float
    ) {
        when (edgeEffect) {
            is ThresholdEdgeEffect -> edgeEffect.accumulatePull(delta)
            else -> edgeEffect.onRelease()
        }
    }

    fun absorbFlingVelocity(
            edgeEffect: EdgeEffect,
            velocityY: Float,
            edgeEffectLength: Float,
            density: ui4
    ): Float {
        val flingDistance = getFlingDistance(density, velocityY)
        // The fling is absorbed only if its travel fits within the edge length scaled by the
        // current stretch. Below 31 that stretch is 0, so the fling qualifies only when the
        // computed distance is at most 0.
        val canAbsorb = flingDistance <= edgeEffectLength * getDistanceCompat(edgeEffect)
        val velocity = if (canAbsorb) {
            absorbCompat(edgeEffect, velocityY.roundToInt())
            velocityY
        } else {
            0f
        }
        // Returns velocityY when the edge absorbs the fling and 0 when it does not.
        return velocity
    }

    fun createEdgeEffect(
            context: Context
    ) = when {
        // In API 31, we can utilize the existing Edge effect.
        Build.VERSION.SDK_INT >= 31 -> EdgeEffectApi31.createEdgeEffect(context = context,attrs = null)
        // Use custom edge effect implementation
        else -> ThresholdEdgeEffect(context)
    }

    fun absorbCompat(edgeEffect: EdgeEffect, velocity: Int) {
        when {
            Build.VERSION.SDK_INT >= 31 -> {
                edgeEffect.onAbsorb(velocity)
            }
            else -> {
                // Below 31, an edge effect that is still animating is left alone instead of
                // absorbing again.
                if (edgeEffect.isFinished) {
                    edgeEffect.onAbsorb(velocity)
                }
            }
        }
    }

    fun pullCompat(
        edgeEffect: EdgeEffect,
        deltaDistance: Float,
        displacement: Float
    ): Float {
        return when {
            Build.VERSION.SDK_INT >= 31 -> {
                EdgeEffectApi31.pullDistance(edgeEffect, deltaDistance, displacement)
            }
            else -> {
                edgeEffect.onPull(deltaDistance, displacement)
                // onPull returns nothing here, so the full delta is reported as consumed.
                deltaDistance
            }
        }
    }
}
