/*
 * Lists int ids for eight mipmap image resources; each value is a key passed where an image
 * resource id is expected, not the image data.
 */
package com.rentetia.video;

public final class R$mipmap {
  public static final int ic_mute=0x7f1000c1;

  public static final int ic_unmute=0x7f100108;

  public static final int ic_video_full=0x7f10010a;

  public static final int ic_video_lan=0x7f10010b;

  public static final int ic_video_ori=0x7f10010c;

  public static final int ic_video_pause=0x7f10010d;

  public static final int ic_video_small=0x7f100110;

  public static final int ic_video_start=0x7f100111;
}
