/*
 * Holds one int constant for a drawable resource of this package.
 */
package com.rentetia.model;

public final class R$drawable {
  public static final int e_model_edit_dialog_bg = 2131231214;
}
