/*
 * Runnable that, when run, resolves the owner's target through ResultTargets and passes the stored
 * result to what comes back.
 */
package unnamed;

public final class ResultDispatcher2 implements Runnable {

  public final DispatchOwner owner;
  public final DispatchResult result;

  public ResultDispatcher2(DispatchOwner owner, DispatchResult result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run() {
    ResultTargets.resolve(this.owner.target).deliverResult(this.result);
  }
}
