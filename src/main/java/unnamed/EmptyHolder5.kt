/*
 * Declares a stateless singleton object that has no members.
 */
package unnamed

object EmptyHolder5
