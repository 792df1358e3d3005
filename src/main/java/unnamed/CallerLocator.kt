/*
 * Asks findCallerFrame for a caller frame, using a fresh exception and LogEntryPoint's simple
 * name.
 */
package unnamed

class CallerLocator {

    fun getCallerStackTrace(): StackTraceElement {
        return findCallerFrame(Exception(), LogEntryPoint::class.java.simpleName)
    }
}
