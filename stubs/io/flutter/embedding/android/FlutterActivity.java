// Stand-in for Flutter's FlutterActivity: no rendering here; gets its engine (cached_engine_id extra, or a new one), attaches plugins and reports the UI as displayed on start.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class FlutterActivity extends Activity implements FlutterUiDisplayListener, FlutterHostDelegate.Host {
    private final FlutterHostDelegate delegate = new FlutterHostDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Boolean destroyWithActivity = getIntent().hasExtra("destroy_engine_with_activity")
                ? getIntent().getBooleanExtra("destroy_engine_with_activity", true) : null;
        delegate.attach(this, this, getIntent().getStringExtra("cached_engine_id"), destroyWithActivity);
        // An empty FrameLayout stands in for the FlutterView that Flutter's activity shows, so
        // nothing is ever drawn.
        setContentView(new FrameLayout(this));
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return delegate.getEngine();
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    /**
     * Empty here, whereas Flutter's activity reports the app as fully drawn from this callback on
     * newer Android versions.
     */
    @Override
    public void onFlutterUiDisplayed() {
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
    }
}
