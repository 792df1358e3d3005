/*
 * Builds on a base started from InferenceConfigMessage's default instance.
 */
package unnamed;

public final class InferenceConfigMessageBuilder extends AbstractServiceBase implements hnq {

  public InferenceConfigMessageBuilder(ServiceConfig serviceConfig) {
    super(InferenceConfigMessage.getDefaultInstance());
  }
}
