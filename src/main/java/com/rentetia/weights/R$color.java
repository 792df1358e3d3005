/*
 * Holds ids for ten color resources. Names with a hex part, such as c666666 or c_20_00C651, are
 * used as they stand, and each constant is a lookup key, not the color value.
 */
package com.rentetia.weights;

public final class R$color {
  public static final int bg_font_un_add_selector_light=0x7f060033;

  public static final int bg_text_small_work=0x7f060037;

  public static final int bg_text_small_work_black=0x7f060038;

  public static final int bg_text_small_work_light=0x7f060039;

  public static final int bg_un_add_selector=0x7f06003b;

  public static final int c666666=0x7f060072;

  public static final int cBAC4EA=0x7f06007d;

  public static final int cC4C4C4=0x7f060080;

  public static final int c_20_00C651=0x7f0600ab;

  public static final int c_40_black=0x7f0600c2;
}
