/*
 * Single-method source of a LoaderStrategy, produced on each call to call().
 */
package unnamed

import com.rentetia.imagego.core.strategy.LoaderStrategy

interface StrategyProvider {
    fun call(): LoaderStrategy
}
