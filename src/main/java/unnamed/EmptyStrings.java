/*
 * One shared zero-length String array that callers can reuse instead of allocating.
 */
package unnamed;

public class EmptyStrings
{
  public static final String[] EMPTY = new String[0];
}
