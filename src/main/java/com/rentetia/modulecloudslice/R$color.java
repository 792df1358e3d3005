package com.rentetia.modulecloudslice;

/**
 * Declared final, so it cannot be subclassed, and all its members are static, so it needs no
 * instance.
 */
public final class R$color {
  public static final int m_cs_60_black = 2131100801;

  /**
   * In text order digits come before letters, so names like m_cs_c_1afd5a59 and m_cs_c_7587BF get
   * lower values than m_cs_c_d1e7fb.
   */
  public static final int m_cs_c_1afd5a59 = 2131100802;

  public static final int m_cs_c_3d56a4 = 2131100803;

  public static final int m_cs_c_53a5ef = 2131100804;

  public static final int m_cs_c_59fdb443 = 2131100805;

  public static final int m_cs_c_7587BF = 2131100806;

  public static final int m_cs_c_d1e7fb = 2131100807;

  public static final int m_cs_c_ec615b = 2131100808;

  public static final int m_cs_c_fc9f10 = 2131100809;

  public static final int m_cs_c_fff2de = 2131100810;

  public static final int m_cs_c_rotate_seek_bg = 2131100811;

  public static final int m_cs_color_bg_edit = 2131100812;

  public static final int m_cs_color_file_params_edit = 2131100815;

  public static final int m_cs_color_hc_text = 2131100816;

  public static final int m_cs_color_other_hc_custom_text = 2131100817;

  public static final int m_cs_color_other_hc_text = 2131100818;

  public static final int m_cs_color_other_text = 2131100819;

  public static final int m_cs_color_parameter_material_item = 2131100820;

  public static final int m_cs_color_profile_save = 2131100821;

  public static final int m_cs_color_rotate_btn = 2131100824;

  public static final int m_cs_color_scale_text = 2131100825;

  public static final int m_cs_cover = 2131100826;

  public static final int m_cs_devices_text_bg = 2131100827;

  public static final int m_cs_item_selector_text = 2131100828;

  public static final int m_cs_render_bg = 2131100829;
}
