// Stand-in for wakelock_plus's WakelockPlusApi: the host API Dart calls (toggle, isEnabled), set up on a method channel.
package dev.fluttercommunity.plus.wakelock;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.Map;

public interface WakelockPlusApi {
    String CHANNEL = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi";

    void toggle(ToggleMessage msg) throws NoActivityException;

    IsEnabledMessage isEnabled() throws NoActivityException;

    /** Sets api as the handler of the channel, or clears it when api is null. */
    static void setUp(BinaryMessenger binaryMessenger, WakelockPlusApi api) {
        MethodChannel channel = new MethodChannel(binaryMessenger, CHANNEL);
        if (api == null) {
            channel.setMethodCallHandler(null);
            return;
        }
        channel.setMethodCallHandler((call, result) -> {
            try {
                if ("toggle".equals(call.method)) {
                    Object enable = call.arguments instanceof Map ? ((Map<?, ?>) call.arguments).get("enable") : call.arguments;
                    api.toggle(new ToggleMessage((Boolean) enable));
                    result.success(null);
                } else if ("isEnabled".equals(call.method)) {
                    result.success(api.isEnabled().getEnabled());
                } else {
                    result.notImplemented();
                }
            } catch (NoActivityException e) {
                result.error("NoActivityException", e.getMessage(), null);
            }
        });
    }
}
