/*
 * Declares the integer IDs of custom attribute resources as compile-time constants. R$styleable
 * lists these same numbers in its arrays, and its index constants give each attribute's position
 * there.
 */
package com.rentetia.ui;

public final class R$attr {
  public static final int backColor = 2130968685;

  public static final int backWidth = 2130968687;

  public static final int bgColor = 2130968756;

  public static final int bgDrawable = 2130968757;

  public static final int keepOriginColor = 2130969402;

  public static final int progBackColor = 2130969856;

  public static final int progColor = 2130969857;

  public static final int progFirstColor = 2130969858;

  public static final int progStartColor = 2130969859;

  public static final int progWidth = 2130969860;

  /**
   * progress is the last entry, index 7, of R$styleable.circularProgressViewAttrs.
   */
  public static final int progress = 2130969861;

  public static final int right2Left = 2130970154;

  public static final int scaleFactor = 2130970169;

  public static final int starColor = 2130970354;

  public static final int starDrawable = 2130970355;

  public static final int starSpacing = 2130970356;

  public static final int subStarColor = 2130970385;

  public static final int textTranslated = 2130970521;

  public static final int textUntranslated = 2130970522;
}
