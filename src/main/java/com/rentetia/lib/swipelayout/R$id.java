/*
 * Fixed integer resource IDs for the lay_down and pull_out values.
 */
package com.rentetia.lib.swipelayout;

public final class R$id
{

    public static final int lay_down = 2131364168;
    public static final int pull_out = 2131366010;

    public R$id()
    {
    }
}
