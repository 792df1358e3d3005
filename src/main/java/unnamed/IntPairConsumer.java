/*
 * Unboxes two Integer arguments and forwards them to PairTarget.onPair with the stored target; a
 * null or non-Integer argument throws.
 */
package unnamed;

public final class IntPairConsumer {
  public final PairTarget target;

  public IntPairConsumer(PairTarget target) {
    this.target = target;
  }

  public final void accept(Object first, Object second) {
    int firstValue = (Integer)first;
    int secondValue = (Integer)second;
    PairTarget.onPair(this.target, firstValue, secondValue);
  }
}
