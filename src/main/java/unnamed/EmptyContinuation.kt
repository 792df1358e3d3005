/*
 * Declares a class with no body that implements ew6 over nullable Any.
 */
package unnamed

class EmptyContinuation : ew6<Any?>
