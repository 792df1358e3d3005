package unnamed;

/**
 * Similar to {@link java.util.function.Function} but allows the function to throw.
 *
 * @param <T> the type of input to the operation
 * @param <R> the type of result of the operation
 */
public interface ThrowingFunction2<T, R> {
  /**
   * Checked exceptions propagate to the caller instead of needing to be wrapped.
   */
  R apply(T t) throws Exception;
}
