/*
 * Accepts a number only when CodeTable.lookup maps it to a nonzero value; INSTANCE is shared.
 */
package unnamed;

public final class NonZeroFilter
  implements NumberVerifier
{
  public static final NumberVerifier INSTANCE = new NonZeroFilter();

  @Override
  public final boolean isValid(int number)
  {
    return CodeTable.lookup(number) != 0;
  }
}
