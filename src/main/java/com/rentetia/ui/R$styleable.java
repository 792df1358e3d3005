/*
 * Gives custom views their attribute sets. Each int[] lists R$attr IDs in ascending order, and
 * each Name_attr constant is that attribute's index in the array. A view passes the array to
 * obtainStyledAttributes and reads the TypedArray at those indexes.
 */
package com.rentetia.ui;

public final class R$styleable {
  public static final int AndRatingBar_bgColor = 0;

  public static final int AndRatingBar_bgDrawable = 1;

  public static final int AndRatingBar_keepOriginColor = 2;

  public static final int AndRatingBar_right2Left = 3;

  public static final int AndRatingBar_scaleFactor = 4;

  public static final int AndRatingBar_starColor = 5;

  public static final int AndRatingBar_starDrawable = 6;

  public static final int AndRatingBar_starSpacing = 7;

  public static final int AndRatingBar_subStarColor = 8;

  public static final int CircularProgressView_backColor = 0;

  public static final int CircularProgressView_backWidth = 1;

  public static final int CircularProgressView_progBackColor = 2;

  public static final int CircularProgressView_progColor = 3;

  public static final int CircularProgressView_progFirstColor = 4;

  public static final int CircularProgressView_progStartColor = 5;

  public static final int CircularProgressView_progWidth = 6;

  public static final int CircularProgressView_progress = 7;

  public static final int TranslateUIView_textTranslated = 0;

  public static final int TranslateUIView_textUntranslated = 1;

  /**
   * Runs from index 0 (bgColor, 2130968756) through index 8 (subStarColor, 2130970385). Inserting
   * an entry shifts every later AndRatingBar_ index.
   */
  public static final int[] andRatingBarAttrs = new int[] {
    2130968756,
    2130968757,
    2130969402,
    2130970154,
    2130970169,
    2130970354,
    2130970355,
    2130970356,
    2130970385
  };

  /**
   * Runs from backColor at index 0 through progress at index 7, matching the CircularProgressView_
   * indexes.
   */
  public static final int[] circularProgressViewAttrs = new int[] {
    2130968685,
    2130968687,
    2130969856,
    2130969857,
    2130969858,
    2130969859,
    2130969860,
    2130969861
  };

  /**
   * textTranslated is at index 0 and textUntranslated at index 1.
   */
  public static final int[] translateUiViewAttrs = new int[] {
    2130970521,
    2130970522
  };
}
