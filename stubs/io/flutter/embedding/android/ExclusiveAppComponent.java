// Stand-in for Flutter's ExclusiveAppComponent: the one Android component attached to an engine.
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
