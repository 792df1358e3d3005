/*
 * Declares IntegerSource, a TypedSource specialised to Int values.
 */
package unnamed

class IntegerSource : TypedSource<Int>
