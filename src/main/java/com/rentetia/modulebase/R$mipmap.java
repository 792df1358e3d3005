/*
 * Holds integer ids for five mipmap images. They are assigned in the static initializer rather
 * than inline, so they are not compile-time constants.
 */
package com.rentetia.modulebase;

public final class R$mipmap {
  public static final int ic_task_vip;

  public static final int ic_task_score;

  public static final int ic_task_raffle;

  public static final int ic_task_make_now;

  public static final int ic_task_cloud;

  static {
    ic_task_vip = 2131755265;
    ic_task_score = 2131755264;
    ic_task_raffle = 2131755263;
    ic_task_make_now = 2131755262;
    ic_task_cloud = 2131755261;
  }
}
