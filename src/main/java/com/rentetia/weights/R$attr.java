/*
 * Declares ids for twelve custom attributes. In this order, the values are exactly the entries of
 * R$styleable.StickerViewAttrs, so a value changed here must also change there.
 */
package com.rentetia.weights;

public final class R$attr {
  public static final int m_close_icon=0x7f0403cc;

  public static final int m_copy_icon=0x7f0403cd;

  public static final int m_fan_icon=0x7f040400;

  public static final int m_icon_size=0x7f040401;

  public static final int m_image_init_scale=0x7f040402;

  public static final int m_image_min_size_scale=0x7f040403;

  public static final int m_max_count=0x7f040404;

  public static final int m_outline_color=0x7f040405;

  public static final int m_outline_width=0x7f040406;

  public static final int m_rotate_icon=0x7f040407;

  public static final int m_rotate_icon_size=0x7f040408;

  public static final int m_type=0x7f040409;
}
