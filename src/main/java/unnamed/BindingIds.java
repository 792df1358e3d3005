package unnamed;

/** Data binding variable ids used by the bindings of this package; one value per name across the holders. */
public class BindingIds {
  public static final int _all = 0;
  public static final int ALL = 1;
  public static final int all = 5;
  public static final int deviceTypeInfoId = 210;
  public static final int paramsId = 211;
}
