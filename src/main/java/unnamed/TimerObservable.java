/*
 * Emits 0, 1, 2 and so on to each subscriber, the first after initialDelay and then one every
 * period, in the given unit and on the given scheduler. Each subscription gets a TimerObserver
 * that is both the periodic task and the Disposable handed downstream. It holds the scheduler's
 * task, so disposing it stops the schedule. For example, an initial delay of 100 and a period of
 * 50 milliseconds gives 0 at about 100 ms, 1 at about 150 ms and 2 at about 200 ms.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Observable;
import io.reactivex.Observer;

public final class TimerObservable extends Observable<Long>
{

    public final Scheduler scheduler;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;

    public TimerObservable(long l, long l1, TimeUnit timeunit, Scheduler scheduler1)
    {
        initialDelay = l;
        period = l1;
        unit = timeunit;
        scheduler = scheduler1;
    }

    @Override
    public void subscribeActual(Observer<? super Long> observer)
    {
        TimerObserver timerobserver = new TimerObserver(observer);
        // onSubscribe comes before scheduling, so the observer can dispose first; setResource then
        // disposes the incoming task at once.
        observer.onSubscribe(timerobserver);
        Scheduler scheduler1 = scheduler;
        // A trampoline scheduler is driven through its own worker, which becomes the resource;
        // other schedulers return a Disposable for the direct periodic task.
        if (scheduler1 instanceof TrampolineScheduler)
        {
            Scheduler.Worker worker = scheduler1.createWorker();
            timerobserver.setResource(worker);
            worker.schedulePeriodically(timerobserver, initialDelay, period, unit);
            return;
        } else
        {
            timerobserver.setResource(scheduler1.schedulePeriodicallyDirect(timerobserver, initialDelay, period, unit));
            return;
        }
    }

    public static final class TimerObserver extends AtomicReference<Disposable>
        implements Disposable, Runnable
    {

        private static final long serialVersionUID = 346773832286157679L;
        /**
         * The next value to emit; starts at 0.
         */
        long count;
        final Observer<? super Long> downstream;

        @Override
        public void dispose()
        {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed()
        {
            return get() == DisposableHelper.DISPOSED;
        }

        @Override
        public void run()
        {
            // A disposed observer skips the emission even if the schedule fires once more.
            if (get() != DisposableHelper.DISPOSED)
            {
                downstream.onNext(Long.valueOf(count));
                count = count + 1L;
            }
        }

        public void setResource(Disposable disposable)
        {
            // setOnce accepts only the first resource.
            DisposableHelper.setOnce(this, disposable);
        }

        public TimerObserver(Observer<? super Long> observer)
        {
            downstream = observer;
        }
    }

}
