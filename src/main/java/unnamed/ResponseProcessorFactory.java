/*
 * Supplier2 whose get() fetches a ProcessorInput from the lazy provider and returns a new
 * ResponseProcessor paired with ConstantsHolder.sharedExecutor; a separate static create overload
 * builds one from the given p3 value and ConstantsHolder.DEFAULT instead.
 */
package unnamed;

public final class ResponseProcessorFactory implements Supplier2 {
  public final ProcessorModule module;
  public final LazyProvider inputProvider;

  public ResponseProcessorFactory(ProcessorModule module, LazyProvider inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  public static ResponseProcessor create(ContextHolder2 context, com.google.android.gms.internal.ads.p3 scheduledExecutorService) {

    ResponseProcessor util = new ResponseProcessor(scheduledExecutorService, ConstantsHolder.DEFAULT);

    return util;
  }

  public static ResponseProcessor create(ProcessorModule module, ProcessorInput input) {
    return new ResponseProcessor(input, ConstantsHolder.sharedExecutor);
  }

  @Override
  public final Object get() {
    // The cast fails with ClassCastException if the provider yields anything but a ProcessorInput.
    ProcessorInput input = (ProcessorInput) this.inputProvider.get();
    return create(this.module, input);
  }

}
