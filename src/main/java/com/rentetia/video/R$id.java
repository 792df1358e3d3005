/*
 * Holds fixed int view ids, one per named view, which code uses to find views in this module's
 * layouts; each constant is a lookup key, not a view or a position.
 */
package com.rentetia.video;

public final class R$id {
  public static final int clickView=0x7f0a0345;

  public static final int current=0x7f0a0423;

  public static final int emptyVideoPlayIv=0x7f0a057a;

  public static final int fullControlBackIv=0x7f0a06dc;

  public static final int fullControlCfl=0x7f0a06dd;

  public static final int fullControlCl=0x7f0a06de;

  public static final int fullScreenIv=0x7f0a06e1;

  public static final int fullVoiceControlBgView=0x7f0a06e2;

  public static final int fullVoiceControlIv=0x7f0a06e3;

  /**
   * fullscreenIv and fullScreenIv at 17 differ only in letter case and are separate ids, so a view
   * found by one is not found by the other.
   */
  public static final int fullscreenIv=0x7f0a06e6;

  public static final int lanScreenIv=0x7f0a0941;

  public static final int progress=0x7f0a1064;

  public static final int smallControlCfl=0x7f0a1284;

  public static final int smallControlCl=0x7f0a1285;

  public static final int surface_container=0x7f0a1324;

  public static final int total=0x7f0a145f;

  public static final int voiceControlIv=0x7f0a15c4;

  public static final int voiceControlSmallBgView=0x7f0a15c5;
}
