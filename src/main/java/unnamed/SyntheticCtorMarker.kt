/*
 * A final class whose only constructor is private, so no outside code can create it.
 */
package unnamed

class SyntheticCtorMarker private constructor()
