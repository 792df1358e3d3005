// Stand-in for Flutter's MethodChannel: keeps its handler (invokeHandler runs a call on it, as Dart would) and records calls sent to Dart, which has no listener here.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;
import java.util.ArrayList;
import java.util.List;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private MethodCallHandler handler;
    private final List<MethodCall> sentToDart = new ArrayList<>();

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
        if (messenger instanceof DartExecutor) {
            ((DartExecutor) messenger).registerChannel(name, handler == null ? null : this);
        }
    }

    public MethodCallHandler getMethodCallHandler() {
        return handler;
    }

    /** Runs a call on the handler, as a message from Dart would; without a handler the call is not implemented. */
    public void invokeHandler(String method, Object arguments, Result result) {
        MethodCallHandler current = handler;
        if (current == null) {
            result.notImplemented();
            return;
        }
        try {
            current.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** No Dart side listens here: the call is recorded and answered as not implemented. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        synchronized (sentToDart) {
            sentToDart.add(new MethodCall(method, arguments));
        }
        if (callback != null) {
            callback.notImplemented();
        }
    }

    /** The calls sent towards Dart so far. */
    public List<MethodCall> getSentCalls() {
        synchronized (sentToDart) {
            return new ArrayList<>(sentToDart);
        }
    }
}
