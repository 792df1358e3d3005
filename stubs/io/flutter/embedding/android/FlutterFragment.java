// Stand-in for Flutter's FlutterFragment: no rendering here; gets its engine on attach, shows an empty view and reports the UI as displayed on start.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;
    private boolean ownsEngine;
    private boolean uiDisplayed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (flutterEngine == null) {
            flutterEngine = provideFlutterEngine(context);
            if (flutterEngine == null) {
                flutterEngine = new FlutterEngine(context);
                ownsEngine = true;
            }
            if (getActivity() != null) {
                flutterEngine.getPlugins().attachToActivity(getActivity());
            }
            configureFlutterEngine(flutterEngine);
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!uiDisplayed && this instanceof FlutterUiDisplayListener) {
            uiDisplayed = true;
            ((FlutterUiDisplayListener) this).onFlutterUiDisplayed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    @Override
    public void onStop() {
        super.onStop();
        flutterEngine.getLifecycleChannel().appIsPaused();
        if (uiDisplayed) {
            uiDisplayed = false;
            ((FlutterUiDisplayListener) this).onFlutterUiNoLongerDisplayed();
        }
    }

    /** The back press goes to Dart, which has no route to pop here. */
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.getPlugins().detachFromActivity();
            if (ownsEngine) {
                flutterEngine.destroy();
            }
        }
    }
}
