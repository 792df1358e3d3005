// Stand-in for the agoo Huawei push channel: registers nothing (no vendor push service here).
package org.android.agoo.huawei;

import android.app.Application;
import android.content.Context;

public class HuaWeiRegister {
    public static void register(Application application) {
    }

    public static void register(Context context) {
    }
}
