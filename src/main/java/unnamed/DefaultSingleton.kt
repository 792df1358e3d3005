/*
 * Declares one shared instance that implements SingletonSource.
 */
package unnamed

object DefaultSingleton : SingletonSource
