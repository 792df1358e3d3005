/*
 * Holds the settings of a fragment route request plus its RouteHandler. The constructor creates
 * the handler with this builder, so the handler and the builder refer to each other.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Collection;

public class FragmentRouteBuilder extends BaseRouteBuilder<FragmentRouteBuilder> {

    public RouteHandler router;

    public Fragment fragment;

    public Class<?> targetClass;

    public View view;

    public int requestCode;

    public boolean shouldAnimate;

    public int timeoutMs = 200;

    public FragmentRouteBuilder(RouteRequest source, Collection<RouteRequest> target, int requestCode, com.didi.drouter.router.a rs) {
        router = new RouteHandler(source, target, this, rs);
        this.requestCode = requestCode;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * The source is read from the handler, not from a field of this builder.
     */
    public RouteRequest getSource() {
        return router.source;
    }
}
