/*
 * Groups the twelve attribute ids of R$attr into StickerViewAttrs, in ascending order. The
 * constants below are indexes into that array, used to read values from a styled attribute set
 * built from it.
 */
package com.rentetia.weights;

public final class R$styleable {
  public static final int[] StickerViewAttrs={
  0x7f0403cc, 0x7f0403cd, 0x7f040400, 0x7f040401,
  0x7f040402, 0x7f040403, 0x7f040404, 0x7f040405,
  0x7f040406, 0x7f040407, 0x7f040408, 0x7f040409
  };

  /**
   * Each index points at the array slot holding the attribute of the same name. For example,
   * StickerView_m_max_count is 6, and StickerViewAttrs[6] is 0x7f040404, which is
   * R$attr.m_max_count. Reordering the array without renumbering these indexes reads the wrong
   * attribute.
   */
  public static final int StickerView_m_close_icon=0;

  public static final int StickerView_m_copy_icon=1;

  public static final int StickerView_m_fan_icon=2;

  public static final int StickerView_m_icon_size=3;

  public static final int StickerView_m_image_init_scale=4;

  public static final int StickerView_m_image_min_size_scale=5;

  public static final int StickerView_m_max_count=6;

  public static final int StickerView_m_outline_color=7;

  public static final int StickerView_m_outline_width=8;

  public static final int StickerView_m_rotate_icon=9;

  public static final int StickerView_m_rotate_icon_size=10;

  public static final int StickerView_m_type=11;
}
