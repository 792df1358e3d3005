// Stand-in for Flutter's FlutterActivityAndFragmentDelegate: the engine and lifecycle work shared by FlutterActivity, FlutterFragmentActivity and FlutterFragment.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

final class FlutterHostDelegate {
    interface Host {
        FlutterEngine provideFlutterEngine(Context context);

        void configureFlutterEngine(FlutterEngine flutterEngine);
    }

    private final Host host;
    private FlutterEngine engine;
    private boolean ownsEngine;
    private boolean uiDisplayed;

    FlutterHostDelegate(Host host) {
        this.host = host;
    }

    FlutterEngine getEngine() {
        return engine;
    }

    /** Takes the cached engine, else the host's, else a new one it will destroy; attaches plugins to the activity and lets the host configure it. */
    void attach(Context context, Activity activity, String cachedEngineId, Boolean destroyWithHost) {
        if (engine != null) {
            return;
        }
        if (cachedEngineId != null) {
            engine = FlutterEngineCache.getInstance().get(cachedEngineId);
        }
        if (engine == null) {
            engine = host.provideFlutterEngine(context);
        }
        if (engine == null) {
            engine = new FlutterEngine(context);
            ownsEngine = true;
        }
        if (destroyWithHost != null) {
            ownsEngine = destroyWithHost;
        }
        if (activity != null) {
            engine.getPlugins().attachToActivity(activity);
        }
        host.configureFlutterEngine(engine);
    }

    /** No frame is drawn here: the UI counts as displayed once the host starts. */
    void onStart() {
        if (!uiDisplayed && host instanceof FlutterUiDisplayListener) {
            uiDisplayed = true;
            ((FlutterUiDisplayListener) host).onFlutterUiDisplayed();
        }
    }

    void onResume() {
        engine.getLifecycleChannel().appIsResumed();
    }

    void onPause() {
        engine.getLifecycleChannel().appIsInactive();
    }

    void onStop() {
        engine.getLifecycleChannel().appIsPaused();
        if (uiDisplayed) {
            uiDisplayed = false;
            ((FlutterUiDisplayListener) host).onFlutterUiNoLongerDisplayed();
        }
    }

    void onDestroy() {
        if (engine == null) {
            return;
        }
        engine.getPlugins().detachFromActivity();
        if (ownsEngine) {
            engine.destroy();
        }
    }
}
