/*
 * Integer ids for nine color resources. Each is a unique static constant that code passes to a
 * resource lookup in place of an actual color value, so the number itself is never a color.
 */
package com.rentetia.sdprinter.imageprint;

public final class R$color {
  public static final int m_3dprint_101E49 = 2131100792;

  public static final int m_3dprint_1DB8FF = 2131100793;

  public static final int m_3dprint_676F86 = 2131100794;

  public static final int m_3dprint_DBDBDB = 2131100795;

  public static final int m_3dprint_border = 2131100796;

  public static final int m_3dprint_c94A0C2 = 2131100797;

  public static final int m_3dprint_corner = 2131100798;

  /**
   * 辅助线
   */
  public static final int m_3dprint_guideline = 2131100799;

  public static final int m_3dprint_surrounding_area = 2131100800;
}
