/*
 * Integer ids for ten custom attributes. R$styleable.plumbTextViewAttrs repeats these ten values
 * in this same order, so any change here must also be made there.
 */
package com.rentetia.sdpriter;

public final class R$attr {
  public static final int columnSpacing = 0x7f04018a;

  public static final int leftLine = 0x7f0403a4;

  public static final int leftLineColor = 0x7f0403a5;

  public static final int leftLinePadding = 0x7f0403a6;

  public static final int letterSpacing = 0x7f0403ab;

  public static final int regex = 0x7f04061b;

  public static final int text = 0x7f040758;

  public static final int textColor = 0x7f040784;

  public static final int textSize = 0x7f040796;

  public static final int textStyle = 0x7f040798;
}
