/*
 * Holds ids for twenty layout resources. The first nine, from action_change through
 * common_tools_container, are the ones DataBinderMapperImpl maps to binding classes. For the other
 * eleven, getDataBinder returns null.
 */
package com.rentetia.weights;

public final class R$layout {
  public static final int action_change=0x7f0d001c;

  public static final int action_change_item=0x7f0d001d;

  public static final int common_bottom_text_white=0x7f0d0050;

  public static final int common_tab_effect=0x7f0d005b;

  public static final int common_tab_img=0x7f0d005c;

  public static final int common_tab_round=0x7f0d005d;

  public static final int common_tab_size=0x7f0d005e;

  public static final int common_tab_text=0x7f0d005f;

  public static final int common_tools_container=0x7f0d0064;

  /**
   * None of the layouts from here on appears in DataBinderMapperImpl's tables, so getLayoutId
   * returns 0 for their tags.
   */
  public static final int common_tools_layer_layout=0x7f0d0065;

  public static final int common_tools_text_dialog=0x7f0d0066;

  public static final int m_3dprint_frame_item=0x7f0d013c;

  public static final int m_3dprint_more_image_item=0x7f0d0148;

  public static final int m_pc_bottom_pic=0x7f0d04e6;

  public static final int m_pc_drag=0x7f0d04e9;

  public static final int m_pc_drag_item=0x7f0d04ea;

  public static final int m_pc_drag_item_2=0x7f0d04eb;

  public static final int m_pc_guide=0x7f0d04ec;

  public static final int m_pc_item_image_effect=0x7f0d04f0;

  public static final int m_pc_item_size=0x7f0d04f1;
}
