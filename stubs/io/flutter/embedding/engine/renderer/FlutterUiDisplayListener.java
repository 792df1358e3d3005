// Stand-in for Flutter's FlutterUiDisplayListener: told when the Flutter UI is shown or hidden.
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
