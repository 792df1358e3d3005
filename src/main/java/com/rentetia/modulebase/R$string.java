/*
 * Holds integer ids for six string resources, each assigned once in the static initializer.
 * Because they are blank finals rather than inline constants, each read goes to this class at run
 * time instead of being copied into the caller at compile time.
 */
package com.rentetia.modulebase;

public final class R$string {
  public static final int double_task_reward_vip_days;

  public static final int double_task_reward_points;

  public static final int double_task_reward_cloud_storage;

  public static final int double_task_reward_make_now;

  public static final int double_task_reward_props;

  public static final int double_task_reward_raffle;

  static {
    double_task_reward_vip_days = 2131952147;
    double_task_reward_points = 2131952144;
    double_task_reward_cloud_storage = 2131952142;
    double_task_reward_make_now = 2131952143;
    double_task_reward_props = 2131952145;
    double_task_reward_raffle = 2131952146;
  }
}
