/*
 * Holds the id of the single array resource of this module.
 */
package com.rentetia.weights;

public final class R$array {
  public static final int action_image_name_face=0x7f030000;
}
