/*
 * Adapts a ResultHandler to ThrowingFunction: apply casts its input to ResultValue, hands it with
 * the stored target to ResultHandler.handleResult, then returns that same value.
 */
package unnamed;

public final class PassThroughFunction implements ThrowingFunction {
    public final ResultHandler target;

    public PassThroughFunction(ResultHandler resultHandler) {
        this.target = resultHandler;
    }

    @Override // unnamed.ThrowingFunction
    public final Object apply(Object obj) throws Exception {
        // A non-ResultValue input fails here with ClassCastException before the handler runs.
        ResultValue resultValue = (ResultValue) obj;
        ResultHandler.handleResult(this.target, resultValue);
        return resultValue;
    }
}
