/*
 * Empty internal class; @PublishedApi lets public inline functions reference it.
 */
package unnamed

@PublishedApi
internal class InlineApiMarker
