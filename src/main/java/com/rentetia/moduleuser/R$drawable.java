/*
 * Holds one integer drawable resource id for Android drawable lookups.
 */
package com.rentetia.moduleuser;

public final
class R$drawable {
    public static final int m_user_bg_id_fail = 2131231944;
}
