/*
 * Holds integer mipmap resource ids for images. At runtime Android resolves each one to the file
 * that best matches the device's screen density. The values are compile-time constants copied into
 * the classes that use them.
 */
package com.rentetia.moduleuser;

public final
class R$mipmap {
    public static final int icon_avatar_camera = 2131755294;

    public static final int m_user_bg_empty_blacklist = 2131756583;

    public static final int m_user_bg_list_empty_follow = 2131756584;

    public static final int m_user_circle_owner = 2131756585;

    public static final int m_user_id_card_btn = 2131756586;

    public static final int m_user_id_card_front = 2131756587;

    public static final int m_user_id_card_hand = 2131756588;

    public static final int m_user_id_card_not_pass = 2131756589;

    public static final int m_user_id_card_passed = 2131756590;

    public static final int m_user_id_card_reverse = 2131756591;
}
