package unnamed;

/**
 * Each call builds a new ResponseProcessor from the given executor and ConstantsHolder.DEFAULT.
 */
public final class ResponseProcessorFactory implements Supplier2 {

  public static ResponseProcessor create(ContextHolder2 context, com.google.android.gms.internal.ads.p3 scheduledExecutorService) {

    ResponseProcessor util = new ResponseProcessor(scheduledExecutorService, ConstantsHolder.DEFAULT);

    return util;
  }

}
