/*
 * Holds int compile-time constants for two layout resources of this package.
 */
package com.rentetia.model;

public final class R$layout {
  public static final int e_model_dialog_edit_moon = 2131558543;

  public static final int e_model_dialog_gif = 2131558544;
}
