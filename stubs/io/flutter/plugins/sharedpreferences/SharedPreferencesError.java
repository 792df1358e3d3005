// Stand-in for shared_preferences's Pigeon SharedPreferencesError: an error with code, message and details for Dart.
package io.flutter.plugins.sharedpreferences;

public class SharedPreferencesError extends RuntimeException {
    private final String code;
    private final Object details;

    public SharedPreferencesError(String code, String message, Object details) {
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
