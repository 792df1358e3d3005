package unnamed;

public final class ResponseProcessorFactory implements Supplier2 {
    public final ProcessorModule module;
    public final LazyProvider inputProvider;

    public ResponseProcessorFactory(ProcessorModule module, LazyProvider inputProvider) {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public static ResponseProcessor create(ProcessorModule module, ProcessorInput input) {
        return new ResponseProcessor(input, ConstantsHolder.sharedExecutor);
    }

    @Override
    public final Object get() {
        ProcessorInput input = (ProcessorInput) this.inputProvider.get();
        return create(this.module, input);
    }
}
