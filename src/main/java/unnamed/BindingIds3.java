package unnamed;

/** Data binding variable ids used by the bindings of this package; one value per name across the holders. */
public class BindingIds3 {
  public static final int _all = 0;
  public static final int all = 5;
}
