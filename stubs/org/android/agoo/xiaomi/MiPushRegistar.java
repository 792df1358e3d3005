// Stand-in for the agoo Xiaomi push channel: registers nothing (no vendor push service here).
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
