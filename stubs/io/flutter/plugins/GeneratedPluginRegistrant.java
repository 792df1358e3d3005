// Stand-in for the GeneratedPluginRegistrant that Flutter's tool writes for an app: adds this app's plug-ins to an engine.
package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new unnamed.LocationPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin cx_location, unnamed.LocationPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PayPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin module_zh_pay, unnamed.PayPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.MobileLogPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin mobile_log, unnamed.MobileLogPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.AndroidIdPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin cx_android_id, unnamed.AndroidIdPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.WakelockPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin wakelock_plus, unnamed.WakelockPlugin", e);
        }
    }
}
