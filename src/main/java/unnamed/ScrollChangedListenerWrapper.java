/*
 * Registers itself with a ViewTreeObserver and forwards scroll changes to a listener it holds only
 * weakly, so the wrapper does not keep that listener alive.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class ScrollChangedListenerWrapper extends ScrollListenerBase implements ViewTreeObserver.OnScrollChangedListener {

    public final WeakReference<ViewTreeObserver.OnScrollChangedListener> mListener;

    public ScrollChangedListenerWrapper(final View view, final ViewTreeObserver.OnScrollChangedListener listener) {
        super(view);
        mListener = new WeakReference<>(listener);
    }

    @Override
    public final void addListener(final ViewTreeObserver viewTreeObserver) {
        // The wrapper itself is registered, not the inner listener, so removal must go through
        // removeListener with this same instance.
        viewTreeObserver.addOnScrollChangedListener(this);
    }

    @Override
    public final void removeListener(final ViewTreeObserver viewTreeObserver) {
        viewTreeObserver.removeOnScrollChangedListener(this);
    }

    @Override
    public final void onScrollChanged() {
        final ViewTreeObserver.OnScrollChangedListener listener = mListener.get();
        if (null != listener) {
            listener.onScrollChanged();
        } else {
            // Once the listener has been collected, the wrapper calls detach instead of
            // forwarding.
            detach();
        }
    }

}
