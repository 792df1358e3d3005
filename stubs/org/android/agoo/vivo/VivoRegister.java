// Stand-in for the agoo vivo push channel: registers nothing (no vendor push service here).
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
