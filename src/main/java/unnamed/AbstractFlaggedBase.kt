/*
 * Abstract base whose protected constructor always hands false to g57's constructor.
 */
package unnamed

abstract class AbstractFlaggedBase protected constructor() : g57(false) {
}
