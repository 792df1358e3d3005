/*
 * Declares three style resource IDs named after CircularProgressView, whose attribute set is in
 * R$styleable.
 */
package com.rentetia.ui;

public final class R$style {
  public static final int CircularProgressViewStyleChange = 2132017480;

  public static final int CircularProgressViewStyleDark = 2132017481;

  public static final int CircularProgressViewStyleLight = 2132017482;
}
