/*
 * Collects view signals by calling a reflectively resolved static method with a view and an
 * activity, then copies its results into the shared SignalsBuilder.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveInvokeTask extends TimedMethodCall
{
    public final View view;
    public final Activity activity;
    
    public ReflectiveInvokeTask(final ReflectionLoader loader, final String s, final String s2, final SignalsBuilder builder, final int n, final int n2, final View view, final Activity activity) {
        super(loader, "rbM1+IJKml7pK+8stsIEoLVWU08Pr9FbdEoZJlCacgPQDaiImdRY7YZ1yR+usDwp", "qIQ8RScVvIrhv3pJZgjHxMU1QEZI7Qp5PW5iOiVriA8=", builder, n, 62);
        this.view = view;
        this.activity = activity;
    }
    
    @Override
    public final void invokeTarget() throws IllegalAccessException, InvocationTargetException {
        // Without a view, nothing is invoked and the builder stays unchanged.
        if (this.view == null) {
            return;
        }
        final boolean booleanValue = ((Boolean) FlagProvider.getInstance().getValue(ConfigFlags.INCLUDE_VIEW_TEXT)).booleanValue();
        // The result array holds Longs at positions 0 and 1, and a String at position 2 that is
        // read only when view text was requested.
        final Object[] array = (Object[])this.resolvedMethod.invoke(null, this.view, this.activity, booleanValue);
        // The writes happen under the builder's lock, so all of the values are set together.
        synchronized (this.signalsBuilder) {
            this.signalsBuilder.setFirstValue((Long)array[0]);
            this.signalsBuilder.setSecondValue((Long)array[1]);
            if (booleanValue) {
                this.signalsBuilder.setTextValue((String)array[2]);
            }
        }
    }
}
