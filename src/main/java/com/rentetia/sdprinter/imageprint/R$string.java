/*
 * Integer ids for string resources, resolved through a string lookup to get the displayed text.
 * Declaration order does not follow the values: m_3dprint_effect_1 and the ids after it are
 * smaller than the size entries declared above them. Nothing should depend on the order in which
 * the constants appear.
 */
package com.rentetia.sdprinter.imageprint;

public final class R$string {
  public static final int m_3dprint_back_tip = 2131952573;

  public static final int m_3dprint_size_1 = 2131952586;

  public static final int m_3dprint_size_frame = 2131952587;

  public static final int m_3dprint_size_frame_2 = 2131952588;

  public static final int m_3dprint_size_frame_des = 2131952589;

  public static final int m_3dprint_size_frame_tip = 2131952590;

  public static final int m_3dprint_size_frame_title = 2131952591;

  public static final int m_3dprint_effect_1 = 2131952575;

  public static final int m_3dprint_effect_2 = 2131952576;

  public static final int m_3dprint_effect_3 = 2131952577;

  public static final int m_3dprint_font_title = 2131952578;

  public static final int m_3dprint_intro_add = 2131952579;

  public static final int m_3dprint_intro_des = 2131952580;

  public static final int m_3dprint_intro_title = 2131952581;

  public static final int m_3dprint_progress_1 = 2131952582;

  public static final int m_3dprint_progress_3 = 2131952584;

  public static final int m_3dprint_progress_title = 2131952585;

  public static final int m_3dprint_size_title = 2131952593;
}
