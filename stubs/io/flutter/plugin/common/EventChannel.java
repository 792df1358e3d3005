// Stand-in for Flutter's EventChannel: keeps its stream handler; listen/cancel act as the Dart subscriber would.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final BinaryMessenger messenger;
    private final String name;
    private StreamHandler handler;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
    }

    public StreamHandler getStreamHandler() {
        return handler;
    }

    public void listen(Object arguments, EventSink sink) {
        if (handler != null) {
            handler.onListen(arguments, sink);
        }
    }

    public void cancel(Object arguments) {
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }
}
