/*
 * A single check of whether a key type fits an output prefix type.
 */
package unnamed;

public interface KeyTypeMatcher {
  boolean matches(String keyType, rbf outputPrefixType);
}
