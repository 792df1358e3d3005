/*
 * Wraps a Throwable as a failure state, rejecting null at construction with a
 * NullPointerException.
 */
package unnamed;

public final class ErrorWrapper extends ObservableState.Failure {
  public final Throwable error;

  public ErrorWrapper(Throwable error) {
    if (error == null) {
      throw new NullPointerException("Null error");
    }
    this.error = error;
  }

  @Override
  public Throwable getError() {
    return error;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ObservableState.Failure) {
      ObservableState.Failure that = (ObservableState.Failure) o;
      // Equality accepts any ObservableState.Failure whose error is equal, not only ErrorWrapper
      // instances.
      return error.equals(that.getError());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Equal errors give equal hashes, matching equals.
    return error.hashCode() ^ 0xf4243;
  }

  @Override
  public String toString() {
    return "ErrorWrapper{error=" + error + "}";
  }
}
