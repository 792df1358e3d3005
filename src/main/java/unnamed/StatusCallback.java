/*
 * Relays an ad result to SignalRequestHandler. A failure becomes an error code sent along with the
 * stored value, and a success forwards the key, the result and the value.
 */
package unnamed;

public final class StatusCallback extends AdResultCallback {
   public final String key;
   public final String value;
   public final SignalRequestHandler owner;

   public StatusCallback(SignalRequestHandler owner, String key, String value) {
      super();
      this.key = key;
      this.value = value;
      this.owner = owner;
   }

   @Override
   public final void onFailure(AdError error) {
      SignalRequestHandler owner = this.owner;
      int code = SignalRequestHandler.errorCodeOf(error);
      SignalRequestHandler.notifyFailure(owner, code, this.value);
   }

   @Override
   public final void onSuccess(Object result) {
      // The result must be an AdResult, or the cast throws ClassCastException.
      AdResult adResult = (AdResult)result;
      String value = this.value;
      this.owner.notifySuccess(this.key, adResult, value);
   }
}
