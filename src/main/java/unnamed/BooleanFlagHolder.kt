/*
 * Declares a top-level StateFactory of Boolean whose initial value comes from a lambda returning
 * false.
 */
package unnamed

val flag: StateFactory<Boolean> = stateFactoryOf { false }
