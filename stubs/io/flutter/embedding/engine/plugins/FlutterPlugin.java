// Stand-in for Flutter's FlutterPlugin: a plugin attached to an engine through a FlutterPluginBinding.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;
        private final BinaryMessenger binaryMessenger;
        private final PlatformViewRegistry platformViewRegistry;
        private final FlutterAssets flutterAssets;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine,
                BinaryMessenger binaryMessenger, PlatformViewRegistry platformViewRegistry,
                FlutterAssets flutterAssets) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
            this.binaryMessenger = binaryMessenger;
            this.platformViewRegistry = platformViewRegistry;
            this.flutterAssets = flutterAssets;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public FlutterEngine getFlutterEngine() {
            return flutterEngine;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return platformViewRegistry;
        }

        public FlutterAssets getFlutterAssets() {
            return flutterAssets;
        }
    }

    interface FlutterAssets {
        String getAssetFilePathByName(String assetFileName);

        String getAssetFilePathByName(String assetFileName, String packageName);

        String getAssetFilePathBySubpath(String assetSubpath);

        String getAssetFilePathBySubpath(String assetSubpath, String packageName);
    }
}
