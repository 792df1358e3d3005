/*
 * Holds the moon module's single dimension resource identifier, which is passed to Android
 * resource lookups to get a size.
 */
package com.rentetia.sdpriter.moon;

public final class R$dimen {
    public static final int m_moon_custom_11 = 2131165912;
}
