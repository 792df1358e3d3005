/*
 * Int id constants named load_image_no_gif and load_image_size in the image core package.
 */
package com.rentetia.imagego.core;

public final class R$id {
    public static final int load_image_no_gif = 2131364355;
    public static final int load_image_size = 2131364356;
}
