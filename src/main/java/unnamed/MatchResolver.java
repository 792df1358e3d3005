/*
 * Pairs an applicability test with a resolve step, each taking a t8q match and an i8q state.
 */
package unnamed;

public interface MatchResolver {
  boolean isApplicable(t8q match, i8q state);

  qy9 resolve(t8q match, i8q state);
}
