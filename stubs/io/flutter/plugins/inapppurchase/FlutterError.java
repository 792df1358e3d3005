// Stand-in for in_app_purchase's Pigeon FlutterError: an error with code, message and details for Dart.
package io.flutter.plugins.inapppurchase;

public class FlutterError extends RuntimeException {
    private final String code;
    private final Object details;

    public FlutterError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public String getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }
}
