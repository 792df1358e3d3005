/*
 * Holds a single integer identifier for a boolean resource, exposed as a compile-time constant.
 */
package com.rentetia.baselibrary;

public final class R$bool {
    public static final int show_ruler_shaw = 2131034119;
}
