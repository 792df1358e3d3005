/*
 * Runs a reflective call against a target and reports how long it took. call looks up the method
 * by name and signature, lets the subclass invoke it, and sends the elapsed time in microseconds
 * to the target's metrics reporter.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public abstract class TimedMethodCall
    implements Callable
{

    public final String methodName;
    public final String signature;
    public final int metricGroup;
    public final int metricId;
    public final CallCategory category;
    public final ReflectionTarget target;
    public Method resolvedMethod;

    public TimedMethodCall(ReflectionTarget reflectiontarget, String s, String s1, CallCategory l, 
            int i, int j)
    {
        target = reflectiontarget;
        methodName = s;
        signature = s1;
        category = l;
        metricId = i;
        metricGroup = j;
    }

    @Override
    public final Object call()
        throws Exception
    {
        try
        {
            // Timing starts before the lookup, so the reported time includes findMethod.
            long l = System.nanoTime();
            // resolvedMethod is set before invokeTarget runs, so an implementation can read it
            // there; a null lookup skips both the call and the report.
            if ((resolvedMethod = target.findMethod(methodName, signature)) != null)
            {
                invokeTarget();
                MetricsReporter metricsreporter = target.getMetricsReporter();
                // A metricId of Integer.MIN_VALUE turns reporting off.
                if (metricsreporter != null && metricId != 0x80000000)
                {
                    // Nanoseconds are divided down to microseconds: 2,500,000 ns is reported as
                    // 2500.
                    metricsreporter.report(metricGroup, metricId, (System.nanoTime() - l) / 1000L, null, null);
                }
            }
        }
        catch (IllegalAccessException | InvocationTargetException exception)
        {
            // a failed reflective call is not reported
        }
        // Returns null whether or not the call happened; exceptions other than the two caught ones
        // propagate to the caller.
        return null;
    }

    public abstract void invokeTarget()
        throws IllegalAccessException, InvocationTargetException;
}
