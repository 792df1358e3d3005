/*
 * Abstract error value with a message, an enabled flag and a code; create returns a builder preset
 * with the message, enabled set to true and code 1.
 */
package unnamed;

public abstract class ErrorInfo {
    public static ErrorInfoBuilder create(String errorMessage) {
        ErrorInfoBuilderImpl builder = new ErrorInfoBuilderImpl();
        builder.setMessage(errorMessage);
        builder.setEnabled(true);
        builder.setCode(1);
        return builder;
    }

    public abstract boolean isEnabled();

    public abstract String getMessage();

    public abstract int getCode();
}
