/*
 * Holds one int id constant for a color of the file picker package.
 */
package com.rentetia.filepicker;

public final class R$color {

    public static final int cD81B60=2131099779;
}
