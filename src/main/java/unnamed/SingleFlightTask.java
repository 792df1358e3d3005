/*
 * Starts one read for a config and shares its outcome. If no caller claims the task before the
 * read finishes, the result goes into the cache under the config's key; if one does, the result is
 * wrapped in a ClaimedResult instead. The instance lock guards isCompleted and isClaimed, so a
 * claim and completion cannot interleave.
 */
package unnamed;

public final class SingleFlightTask {

  public final TaskConfig config;
  public final Deferred resultFuture;

  public boolean isCompleted = false;

  public boolean isClaimed = false;

  public SingleFlightTask(
      ResultCache cache,
      DataReader dataReader,
      TaskConfig config) {
    this.config = config;

    Deferred readDataFuture = dataReader.read(config);

    Deferred incrementCacheFuture =
        FutureUtils.transformAsync(
            readDataFuture,
            dataToUpload -> {
              synchronized (SingleFlightTask.this) {
                isCompleted = true;
                dataReader.onDataRead((ReadResult) dataToUpload);
                // A claim made before this block keeps the result out of the cache. Once
                // isCompleted is set, tryClaim returns null.
                if (isClaimed) {
                  return FutureUtils.immediateFuture(new ClaimedResult((ReadResult) dataToUpload, config));
                }
                cache.put(config.getKey(), (ReadResult) dataToUpload);
                return FutureUtils.immediateFuture(null);
              }
            },
            config.getExecutor());

    resultFuture =
        FutureUtils.catchingAsync(
            incrementCacheFuture,
            Exception.class,
            exception -> {
              // A failed read also marks the task completed, which blocks later claims, and the
              // exception is rethrown.
              synchronized (SingleFlightTask.this) {
                isCompleted = true;
                throw (Exception) exception;
              }
            },
            config.getExecutor());
  }

  public final synchronized Deferred tryClaim(TaskConfig otherConfig) {
    // A claim succeeds once, only before completion and only for equal non-null keys. Null tells
    // the caller the claim was refused.
    if (!isCompleted
        && !isClaimed
        && config.getKey() != null
        && otherConfig.getKey() != null
        && config.getKey().equals(otherConfig.getKey())) {
      isClaimed = true;
      return resultFuture;
    }
    return null;
  }

  public final synchronized void addCallback(FutureCallback callback) {
    FutureUtils.addCallback(
        FutureUtils.transformAsync(
            resultFuture,
            new ResultTransform(),
            config.getExecutor()),
        callback,
        config.getExecutor());
  }
}
