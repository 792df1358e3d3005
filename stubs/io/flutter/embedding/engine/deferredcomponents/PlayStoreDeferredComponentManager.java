// Stand-in for Flutter's PlayStoreDeferredComponentManager: no deferred components are installed here.
package io.flutter.embedding.engine.deferredcomponents;

import android.content.Context;
import io.flutter.embedding.engine.FlutterJNI;

public class PlayStoreDeferredComponentManager {
    public PlayStoreDeferredComponentManager(Context context, FlutterJNI flutterJNI) {
    }
}
