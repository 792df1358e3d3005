/*
 * Holds integer ids for two drawable resources as compile-time constants.
 */
package com.rentetia.modulebase;

public final class R$drawable {
  public static final int shape_double_task_bg = 2131232086;

  public static final int shape_double_task_com_bg = 2131232087;
}
