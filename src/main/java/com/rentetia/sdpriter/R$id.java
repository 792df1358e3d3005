/*
 * View ids as unique int constants, used to find views in the layouts. Their values rise in the
 * alphabetical order of their names, from back at 0x7f0a0149 to titleBar at 0x7f0a140e.
 */
package com.rentetia.sdpriter;

public final class R$id {
  public static final int back = 0x7f0a0149;

  public static final int centerView = 0x7f0a0280;

  public static final int container = 0x7f0a03c5;

  public static final int fl_content = 0x7f0a0689;

  public static final int fl_step_view = 0x7f0a068d;

  public static final int imageSelect = 0x7f0a07ed;

  public static final int imageView = 0x7f0a07f0;

  public static final int leftTv = 0x7f0a09b2;

  public static final int leftView = 0x7f0a09b3;

  public static final int lineView = 0x7f0a09da;

  /**
   * The m_pc_ ids run from 0x7f0a0d43 to 0x7f0a0d56 in name order. Some values in that range, such
   * as 0x7f0a0d44 and 0x7f0a0d48, are not declared here.
   */
  public static final int m_pc_cl_addview = 0x7f0a0d43;

  public static final int m_pc_constraintlayout = 0x7f0a0d45;

  public static final int m_pc_flow = 0x7f0a0d47;

  public static final int m_pc_iv_add = 0x7f0a0d49;

  public static final int m_pc_iv_cut = 0x7f0a0d4a;

  public static final int m_pc_iv_pic = 0x7f0a0d4b;

  public static final int m_pc_rl_shape = 0x7f0a0d4d;

  public static final int m_pc_rl_small = 0x7f0a0d4e;

  public static final int m_pc_textview = 0x7f0a0d4f;

  public static final int m_pc_textview2 = 0x7f0a0d50;

  public static final int m_pc_textview3 = 0x7f0a0d51;

  public static final int m_pc_tv_name = 0x7f0a0d55;

  public static final int m_pc_tv_sum = 0x7f0a0d56;

  /**
   * m_ps_title uses the m_ps_ prefix rather than m_pc_, and it sits just past the m_pc_ block.
   */
  public static final int m_ps_title = 0x7f0a0d60;

  public static final int nextStepTv = 0x7f0a0e8e;

  public static final int rightView = 0x7f0a1141;

  public static final int rootLayout = 0x7f0a1155;

  public static final int rv = 0x7f0a1168;

  public static final int seekBar = 0x7f0a11d9;

  public static final int sizeLayout = 0x7f0a1262;

  public static final int sizeTv = 0x7f0a1266;

  public static final int statusBarView = 0x7f0a12fc;

  public static final int stickerView = 0x7f0a130c;

  public static final int titleBar = 0x7f0a140e;
}
