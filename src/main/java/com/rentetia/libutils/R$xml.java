/*
 * Holds two static final int constants with adjacent values, both inlined into callers at compile
 * time.
 */
package com.rentetia.libutils;

public final class R$xml {
    public static final int locale_configs=2132148231;
    public static final int locale_configs_domestic=2132148232;
}
