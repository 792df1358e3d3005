/*
 * Gives int ids for five layout resources of this module, with item_video_smalll_control spelled
 * as it stands.
 */
package com.rentetia.video;

public final class R$layout {
  public static final int ad_launcher_video=0x7f0d0047;

  public static final int empty_control_video=0x7f0d0093;

  public static final int full_scene_video=0x7f0d00b5;

  public static final int item_video_full_control=0x7f0d00f1;

  public static final int item_video_smalll_control=0x7f0d00f2;
}
