/*
 * Bridges a result listener to a method-channel reply: each int reported to onResult goes straight
 * to success on the stored Result.
 */
package unnamed;

public final class SuccessForwarder implements ResultReporter.ResultListener {

    public final MethodCallChannel.Result callback;

    public SuccessForwarder(MethodCallChannel.Result result) {
        this.callback = result;
    }

    @Override
    public final void onResult(int result) {
        this.callback.success(result);
    }
}
