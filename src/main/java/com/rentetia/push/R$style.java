/*
 * Holds one integer style resource identifier for the push package.
 */
package com.rentetia.push;

public final class R$style {
    public static final int OuterPullTheme = 2132017576;
}
