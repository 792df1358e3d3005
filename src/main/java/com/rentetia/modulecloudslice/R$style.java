/*
 * Holds three int style resource identifiers in rising order, each inlined into callers as a
 * constant.
 */
package com.rentetia.modulecloudslice;

public final class R$style {
  public static final int m_cs_bottom_dialog = 2132018512;

  public static final int m_cs_dialog = 2132018513;

  public static final int m_cs_listpopwindow = 2132018514;
}
