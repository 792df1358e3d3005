/*
 * Mipmap image ids in eight pairs: a base image followed by a _select, _white or _blue variant
 * whose id is one higher.
 */
package com.rentetia.sdpriter;

public final class R$mipmap {
  /**
   * For example, m_pc_create_1 is 0x7f100603 and m_pc_create_1_select is 0x7f100604. The sixteen
   * ids fill 0x7f100603 to 0x7f100612 with no gaps.
   */
  public static final int m_pc_create_1 = 0x7f100603;

  public static final int m_pc_create_1_select = 0x7f100604;

  public static final int m_pc_create_2 = 0x7f100605;

  public static final int m_pc_create_2_select = 0x7f100606;

  public static final int m_pc_create_3 = 0x7f100607;

  public static final int m_pc_create_3_select = 0x7f100608;

  public static final int m_pc_create_4 = 0x7f100609;

  public static final int m_pc_create_4_select = 0x7f10060a;

  public static final int m_pc_create_add = 0x7f10060b;

  public static final int m_pc_create_add_white = 0x7f10060c;

  public static final int m_pc_create_cut = 0x7f10060d;

  public static final int m_pc_create_cut_white = 0x7f10060e;

  public static final int m_pc_create_text_down = 0x7f10060f;

  public static final int m_pc_create_text_down_blue = 0x7f100610;

  public static final int m_pc_create_text_right = 0x7f100611;

  public static final int m_pc_create_text_right_blue = 0x7f100612;
}
