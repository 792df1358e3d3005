/*
 * Holds one color resource ID constant, looked up by name.
 */
package com.rentetia.libstlfile;

public final class R$color {
    public static final int l_stlfile_cd3dae0 = 2131100344;
}
