/*
 * Carries a call's outcome: the success and error factories reject null and leave the other field
 * null, so a result built through them has exactly one set, while the public constructor checks
 * nothing.
 */
package unnamed;

/**
 * A response or an error.
 */
public final class CallResult<T> {
  public final Response2<T> response;
  public final Throwable error;

  public static <T> CallResult<T> success(Response2<T> response) {
    if (response == null) {
      throw new NullPointerException("response == null");
    }
    return new CallResult<>(response, null);
  }

  public static <T> CallResult<T> error(Throwable error) {
    if (error == null) {
      throw new NullPointerException("error == null");
    }
    return new CallResult<>(null, error);
  }

  public CallResult(Response2<T> response, Throwable error) {
    this.response = response;
    this.error = error;
  }
}
