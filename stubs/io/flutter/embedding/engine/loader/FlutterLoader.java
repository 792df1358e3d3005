// Stand-in for Flutter's FlutterLoader: reports the default asset bundle path; there is no AOT library to load.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
