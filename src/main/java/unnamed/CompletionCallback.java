/*
 * Callback contract with one method for a failure cause and one for a success value.
 */
package unnamed;

public interface CompletionCallback {

  void onFailure(Throwable t);

  void onSuccess(Object result);
}
