/*
 * Builds a new SignalTask on each get() call from the default signal executor, a scheduled
 * executor and three dependencies drawn from lazy providers. The constructor's first argument is
 * not stored.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class SignalTaskProvider implements Supplier2 {
  public final LazyProvider executorProvider;
  public final LazyProvider qvnProvider;
  public final LazyProvider mgpProvider;
  public final LazyProvider ahqProvider;

  public SignalTaskProvider(
      LazyProvider contestProvider,
      LazyProvider executorProvider,
      LazyProvider qvnProvider,
      LazyProvider mgpProvider,
      LazyProvider ahqProvider) {
    this.executorProvider = executorProvider;
    this.qvnProvider = qvnProvider;
    this.mgpProvider = mgpProvider;
    this.ahqProvider = ahqProvider;
  }

  @Override
  public final SignalTask get() {
    // The signal executor comes from a static factory, not a provider. The four providers are then
    // queried in field order, and a provider that yields the wrong type fails at its cast.
    final SignalExecutor signalExecutor = SignalExecutors.defaultExecutor();
    final ScheduledExecutorService executorService = (ScheduledExecutorService) executorProvider.get();
    final PrimarySettingSource dkContestSettingDownloader = (PrimarySettingSource) qvnProvider.get();
    final SecondarySettingSource sgContestSettingDownloader = (SecondarySettingSource) mgpProvider.get();
    final TaskService pauService = (TaskService) ahqProvider.get();
    return new SignalTask(
        signalExecutor,
        executorService,
        dkContestSettingDownloader,
        sgContestSettingDownloader,
        pauService);
  }
}
