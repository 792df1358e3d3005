/*
 * Mutable draw-scope state: size, density and layout direction are read through the replaceable
 * densityScope, and createGraphicsLayer records each layer it creates as the current
 * graphicsLayer.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

internal class DrawScopeDelegate : ui4 {
    var graphicsLayer: ns5? = null

    var graphicsContextProvider: (() -> ar7)? = null

    var drawParams: to3? = null

    /**
     * Starts as x56.a, and all four getters read through whichever scope is assigned here.
     */
    var densityScope: ic1 = x56.a

    fun getSize(): Long {
        return densityScope.b()
    }

    override fun getDensity(): Float {
        return densityScope.density.density
    }

    fun getLayoutDirection(): LayoutDirection {
        return densityScope.layoutDirection
    }

    override fun n1(): Float {
        return densityScope.density.n1()
    }

    fun createGraphicsLayer(block: to3.() -> Unit): ns5 {
        val layer = ns5(block)

        graphicsLayer = layer

        return layer
    }
}
