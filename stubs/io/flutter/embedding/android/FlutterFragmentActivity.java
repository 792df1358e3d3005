// Stand-in for Flutter's FlutterFragmentActivity: no rendering here; puts up the fragment container, gets its engine, attaches plugins and reports the UI as displayed on start.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity implements FlutterHostDelegate.Host {
    public static final int FRAGMENT_CONTAINER_ID = 609893468;

    private final FlutterHostDelegate delegate = new FlutterHostDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(FRAGMENT_CONTAINER_ID);
        setContentView(container);
        // No FlutterFragment is added to the container, unlike Flutter's activity, which creates
        // one that owns the engine; here the activity attaches the engine itself.
        delegate.attach(this, this, getIntent().getStringExtra("cached_engine_id"), null);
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
}
