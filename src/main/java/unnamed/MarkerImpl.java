/*
 * Implements Marker with no members, so an instance carries only its type.
 */
package unnamed;

public final class MarkerImpl implements Marker {}
