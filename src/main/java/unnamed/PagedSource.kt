/*
 * Gives ex a non-null Value bound and adds no members.
 */
package unnamed

public interface PagedSource<Value : Any> : ex<Value>
