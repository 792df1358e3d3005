/*
 * Holds one static final int constant, which is inlined into callers at compile time.
 */
package com.rentetia.libutils;

public final class R$string {
    public static final int m_aide_text_follow_system=2131952690;
}
