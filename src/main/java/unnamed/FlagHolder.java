/*
 * Class with only a constructor that takes a boolean; it declares no fields or methods.
 */
package unnamed;

public final class FlagHolder {

  public FlagHolder(boolean v) {
  }

}
