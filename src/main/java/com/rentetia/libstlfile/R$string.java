/*
 * Holds string resource ID constants for download failure, preview count, preview failure and
 * model load failure messages.
 */
package com.rentetia.libstlfile;

public final class R$string {
    public static final int l_stlfile_file_download_failed = 2131952405;

    public static final int l_stlfile_file_preview_count = 2131952406;

    public static final int l_stlfile_file_preview_failed = 2131952407;

    public static final int l_stlfile_tip_load_model_fail = 2131952408;
}
