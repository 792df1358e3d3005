/*
 * Integer ids for this module's layout resources, passed to inflation or to the data binding
 * mapper. Six of these names also appear as R.layout keys in DataBinderMapperImpl: face_text,
 * help_guide, image_3d_font, image_crop, image_print and image_size. getDataBinder returns null
 * for every other layout listed here, so those inflate without a generated binding from that
 * mapper.
 */
package com.rentetia.sdprinter.imageprint;

public final class R$layout {
  public static final int m_3dprint_base_item = 2131558711;

  public static final int m_3dprint_effect_progress = 2131558712;

  public static final int m_3dprint_effect_show = 2131558713;

  public static final int m_3dprint_face_text = 2131558714;

  public static final int m_3dprint_font_text = 2131558715;

  public static final int m_3dprint_help_guide = 2131558717;

  public static final int m_3dprint_image_3d_base = 2131558718;

  public static final int m_3dprint_image_3d_font = 2131558719;

  public static final int m_3dprint_image_crop = 2131558720;

  public static final int m_3dprint_image_index = 2131558721;

  public static final int m_3dprint_image_intro = 2131558722;

  public static final int m_3dprint_image_intro_item = 2131558723;

  public static final int m_3dprint_image_print = 2131558724;

  public static final int m_3dprint_image_size = 2131558725;

  public static final int m_3dprint_index_title_right = 2131558726;

  public static final int m_3dprint_item_image_effect = 2131558727;

  public static final int m_3dprint_size = 2131558729;

  public static final int m_3dprint_size_item = 2131558730;

  public static final int m_3dprint_stroke_size_item = 2131558731;
}
