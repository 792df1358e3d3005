/*
 * Builds a label from a given or class name and hex identity hash.
 */
package unnamed

fun Any.describe(name: String? = null) = (name ?: (if (javaClass.isAnonymousClass) javaClass.getName() else javaClass.getSimpleName())) + "@" + "%07x".format(System.identityHashCode(this))
