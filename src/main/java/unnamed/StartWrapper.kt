/*
 * Wraps a StartAction so it can be passed where a Module is expected.
 */
package unnamed

internal class StartWrapper(val start: StartAction) : Module
