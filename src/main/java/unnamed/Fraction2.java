package unnamed;

public final class Fraction2 {
  public final long numerator;
  public final long denominator;

  public Fraction2(long numerator, long denominator) {
    this.numerator = numerator;
    this.denominator = denominator;
  }

  public long getDenominator() {
    return denominator;
  }

  public long getNumerator() {
    return numerator;
  }

  @Override
  public String toString() {
    return numerator + "/" + denominator;
  }

  /**
   * Creates a new instance from a double by converting the double to a fraction with denominator of 10000.
   *
   * @param value the double value to represent as a fraction
   */
  public Fraction2(double value) {
    // Scales and truncates toward zero, with no reduction. For example, 0.25 gives 2500/10000 and
    // -0.00005 gives 0/10000.
    this((long)(value * 10000), 10000L);
  }
}
