/*
 * Holds ids for five dimension resources; each value is a key for a resource lookup, not a size in
 * pixels.
 */
package com.rentetia.weights;

public final class R$dimen {
  public static final int stick_font_left=0x7f070408;

  public static final int stick_font_left_2=0x7f070409;

  public static final int stick_image_left=0x7f07040a;

  public static final int stick_image_left_2=0x7f07040b;

  public static final int stick_width=0x7f07040c;
}
