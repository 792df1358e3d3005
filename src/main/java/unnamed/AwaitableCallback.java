/*
 * Lets a caller block in await until the task ends; success, failure and cancellation each count
 * down the one-count latch, so the first outcome releases all waiters.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class AwaitableCallback<T> implements TaskCompletionListener<T> {
	public final CountDownLatch latch = new CountDownLatch(1);

	public AwaitableCallback(CallbackMarker marker) {}

	public final void await() throws InterruptedException {
		latch.await();
	}

	@Override
	public final void onCanceled() {
		latch.countDown();
	}

	@Override
	public final void onFailure(Exception e) {
		latch.countDown();
	}

	@Override
	public final void onSuccess(T object) {
		latch.countDown();
	}
}
