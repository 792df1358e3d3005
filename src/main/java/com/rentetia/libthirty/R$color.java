/*
 * Integer identifiers for the library's color resources, each a compile-time constant.
 */
package com.rentetia.libthirty;

public final class R$color {
    public static final int c_32599F = 2131099837;
    public static final int c_4284F4 = 2131099845;
    public static final int c_e1e1e1 = 2131099990;
}
