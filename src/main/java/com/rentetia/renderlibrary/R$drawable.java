/*
 * Integer identifiers for the bubble and bulb drawable resources.
 */
package com.rentetia.renderlibrary;

public final class R$drawable {
    public static final int bubble = 2131231169;
    public static final int bulb = 2131231170;
}
