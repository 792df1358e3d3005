/*
 * A process-wide singleton implementing SingletonSource, with no members of its own.
 */
package unnamed

object SharedInstance : SingletonSource
