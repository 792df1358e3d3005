/*
 * Integer view identifiers for the render library's layouts; alphabetical order of the names
 * matches ascending numeric order.
 */
package com.rentetia.renderlibrary;

public final class R$id {
    public static final int backIv = 2131362123;
    public static final int imageView = 2131363824;
    public static final int itemLayout = 2131364012;
    public static final int layout = 2131364178;
    public static final int rv = 2131366248;
    public static final int textTv = 2131366812;
    public static final int titleTv = 2131366946;
}
