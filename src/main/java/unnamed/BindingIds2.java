package unnamed;

/** Data binding variable ids used by the bindings of this package; one value per name across the holders. */
public class BindingIds2 {
  public static final int _all = 0;
  public static final int all = 5;
  public static final int authorInfo = 10;
  public static final int bean = 13;
  public static final int clickHandler = 27;
  public static final int comment = 34;
  public static final int commentTip = 35;
  public static final int featureRating = 73;
  public static final int likeCount = 104;
  public static final int printRating = 140;
  public static final int qualityRating = 144;
  public static final int stabilityRating = 188;
  public static final int viewModel = 209;
}
