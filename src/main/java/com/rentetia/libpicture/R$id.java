/*
 * Holds view ID constants for the picture, video, cover and remove views in picture item layouts.
 * The values have gaps, so neighbouring names are not neighbouring numbers.
 */
package com.rentetia.libpicture;

public final class R$id {
    public static final int coverAddFl = 2131362818;

    public static final int coverAddIv = 2131362820;

    public static final int firstCoverTip = 2131363444;

    public static final int ivVideo = 2131364111;

    public static final int pictureIv = 2131365768;

    public static final int pictureLayout = 2131365769;

    public static final int pictureMoreLayout = 2131365770;

    public static final int removeIv = 2131366150;

    public static final int textLayout = 2131366804;
}
