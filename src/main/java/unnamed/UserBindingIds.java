package unnamed;

/** Data binding variable ids used by the bindings of this package; one value per name across the holders. */
public class UserBindingIds {
  public static final int all = 5;
}
