/*
 * Holds three string resource ID constants for cover-change and video filter limit texts.
 */
package com.rentetia.libpicture;

public final class R$string {
    public static final int l_file_text_change_picture_cover = 2131952386;

    public static final int l_file_text_video_filter_max = 2131952387;

    public static final int l_file_text_video_filter_min = 2131952388;
}
