// Stand-in for Flutter's MessageCodec: the codec type a PlatformViewFactory is made with (messages are not encoded here).
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
