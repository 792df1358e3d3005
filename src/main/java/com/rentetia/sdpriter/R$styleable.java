/*
 * The attribute array and indexes for PlumbTextView. plumbTextViewAttrs holds the ten R$attr ids,
 * and each PlumbTextView_ constant is the position of one id in that array.
 */
package com.rentetia.sdpriter;

public final class R$styleable {
  public static final int[] plumbTextViewAttrs = { 0x7f04018a, 0x7f0403a4, 0x7f0403a5,
      0x7f0403a6, 0x7f0403ab, 0x7f04061b, 0x7f040758, 0x7f040784, 0x7f040796, 0x7f040798 };

  /**
   * For example, index 0 reads 0x7f04018a, which is columnSpacing, and index 9 reads 0x7f040798,
   * which is textStyle. Reordering the array would shift every index.
   */
  public static final int PlumbTextView_columnSpacing = 0;

  public static final int PlumbTextView_leftLine = 1;

  public static final int PlumbTextView_leftLineColor = 2;

  public static final int PlumbTextView_leftLinePadding = 3;

  public static final int PlumbTextView_letterSpacing = 4;

  public static final int PlumbTextView_regex = 5;

  public static final int PlumbTextView_text = 6;

  public static final int PlumbTextView_textColor = 7;

  public static final int PlumbTextView_textSize = 8;

  public static final int PlumbTextView_textStyle = 9;
}
