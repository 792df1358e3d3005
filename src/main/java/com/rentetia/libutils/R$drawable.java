/*
 * Holds one static final int, common_loading_anim; as a compile-time constant it is inlined
 * wherever it is read.
 */
package com.rentetia.libutils;

public final class R$drawable {
    public static final int common_loading_anim=2131231190;
}
