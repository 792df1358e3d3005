// Stand-in for Flutter's FlutterActivity: no rendering here; gets its engine (cached_engine_id extra, or a new one), attaches plugins and reports the UI as displayed on start.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class FlutterActivity extends Activity implements FlutterUiDisplayListener {
    private FlutterEngine flutterEngine;
    private boolean ownsEngine;
    private boolean uiDisplayed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cachedEngineId = getIntent().getStringExtra("cached_engine_id");
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
        }
        if (flutterEngine == null) {
            flutterEngine = provideFlutterEngine(this);
        }
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            ownsEngine = true;
        }
        ownsEngine = getIntent().getBooleanExtra("destroy_engine_with_activity", ownsEngine);
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
        setContentView(new FrameLayout(this));
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!uiDisplayed) {
            uiDisplayed = true;
            onFlutterUiDisplayed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        flutterEngine.getLifecycleChannel().appIsPaused();
        if (uiDisplayed) {
            uiDisplayed = false;
            onFlutterUiNoLongerDisplayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.getPlugins().detachFromActivity();
        if (ownsEngine) {
            flutterEngine.destroy();
        }
    }

    @Override
    public void onFlutterUiDisplayed() {
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
    }
}
