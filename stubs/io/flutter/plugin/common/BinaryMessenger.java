// Stand-in for Flutter's BinaryMessenger: the channel endpoint that MethodChannel/EventChannel are created on.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
