/*
 * Holds int identifiers for three drawable resources, with consecutive values.
 */
package com.rentetia.tag;

public final class R$drawable {
    public static final int m_tag_bg_shape_gray_radius_5 = 2131231941;

    public static final int m_tag_bg_texture_dialog = 2131231942;

    public static final int m_tag_tag_bg = 2131231943;
}
