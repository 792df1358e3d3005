/*
 * Builds a new ResponseProcessor on each get() from task details pulled from the lazy provider and
 * the shared default config. The factory argument is not kept.
 */
package unnamed;

public final class ResponseProcessorProvider implements Supplier2 {
  public final LazyProvider peqProvider;

  public ResponseProcessorProvider(ContextHolder2 utilityModuleFactory, LazyProvider peqProvider) {
    this.peqProvider = peqProvider;
  }

  @Override
  public final Object get() {
    final TaskDetails taskDetails = (TaskDetails) peqProvider.get();
    return new ResponseProcessor(taskDetails, ConstantsHolder.defaultConfig);
  }
}
