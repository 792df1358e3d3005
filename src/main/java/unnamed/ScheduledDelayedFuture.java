/*
 * Pairs a Deferred that carries the result with the ScheduledFuture that runs it. Delay and
 * ordering come from the schedule, and cancellation goes to both.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledDelayedFuture extends ForwardingDeferred
    implements ScheduledDeferred
{

    public final ScheduledFuture scheduledFuture;

    @Override
    public final boolean cancel(boolean flag)
    {
        // The schedule is cancelled only when cancelling the result succeeded, so a result that
        // already completed leaves the schedule untouched.
        boolean flag1 = delegate().cancel(flag);
        if (flag1)
        {
            scheduledFuture.cancel(flag);
        }
        return flag1;
    }

    @Override
    public final int compareTo(Object obj)
    {
        // Passing anything that is not a Delayed throws ClassCastException.
        return scheduledFuture.compareTo((Delayed)obj);
    }

    @Override
    public final long getDelay(TimeUnit timeunit)
    {
        return scheduledFuture.getDelay(timeunit);
    }

    public ScheduledDelayedFuture(Deferred deferred, ScheduledFuture scheduledfuture)
    {
        super(deferred);
        scheduledFuture = scheduledfuture;
    }
}
