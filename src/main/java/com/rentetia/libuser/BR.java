package com.rentetia.libuser;

/** Data binding variable ids used by the bindings of this package; one value per name across the holders. */
public class BR {
  public static final int _all = 0;
  public static final int cardId = 19;
  public static final int realName = 156;
}
