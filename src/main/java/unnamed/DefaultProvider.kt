/*
 * Declares DefaultProvider as a singleton object implementing Singleton, with no members of its
 * own.
 */
package unnamed

object DefaultProvider : Singleton
