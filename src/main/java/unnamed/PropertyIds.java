package unnamed;

/** Data binding variable ids used by the bindings of this package; one value per name across the holders. */
public class PropertyIds {
  public static final int _all = 0;
  public static final int complete = 38;
  public static final int currentSpeed = 45;
  public static final int error = 66;
  public static final int finish = 78;
  public static final int price = 137;
  public static final int progress = 141;
  public static final int progressSize = 142;
  public static final int status = 190;
  public static final int stop = 191;
}
