/*
 * Holds one layout resource ID constant for the preview screen.
 */
package com.rentetia.libstlfile;

public final class R$layout {
    public static final int l_stlfile_activity_pre_render = 2131558651;
}
