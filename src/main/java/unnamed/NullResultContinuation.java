package unnamed;

/**
 * Continuation that ignores the completed task and returns null.
 */
public final class NullResultContinuation implements TaskContinuation {
  /**
   * This class has no state, so one shared instance serves every task.
   */
  public static final NullResultContinuation INSTANCE = new NullResultContinuation();

  public NullResultContinuation() {
  }

  /**
   * Always returns null, whatever the task's outcome.
   */
  @Override
  public final Object then(Task2 task) {
    com.google.android.gms.common.api.a.g clientKey = ApiClientKeys.CLIENT_KEY;
    return null;
  }
}
