/*
 * Adapter from WebViewProviderFactoryApi calls onto a WebViewProviderFactoryBoundaryInterface
 * delegate. getSupportedFeatures returns the delegate's array directly. Every other method passes
 * the delegate's returned object, with the expected boundary interface class, to
 * BoundaryInvocationProxy.castTo and returns that result.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.chromium.support_lib_boundary.ServiceWorkerControllerBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.TracingControllerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public class WebViewFactoryBoundaryAdapter implements WebViewProviderFactoryApi {

    /**
     * Set once in the constructor, and every method calls it, so a null delegate makes each call
     * throw NullPointerException.
     */
    public final WebViewProviderFactoryBoundaryInterface delegate;

    @Override
    public String[] getSupportedFeatures() {
        // Only this method returns the delegate's value without going through castTo.
        return delegate.getSupportedFeatures();
    }

    public WebViewFactoryBoundaryAdapter(
            WebViewProviderFactoryBoundaryInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(
            WebView webView) {
        // webView is handed straight to the delegate. Nothing is cached here, so each call asks
        // the delegate again.
        return BoundaryInvocationProxy.castTo(
                WebViewProviderBoundaryInterface.class, delegate.createWebView(webView));
    }

    @Override
    public DropDataContentProviderBoundaryInterface getDropDataProvider() {
        // Like the getters below, this calls the delegate on every invocation and keeps no result.
        return BoundaryInvocationProxy.castTo(DropDataContentProviderBoundaryInterface.class,
                delegate.getDropDataProvider());
    }

    @Override
    public ProxyControllerBoundaryInterface getProxyController() {
        return BoundaryInvocationProxy.castTo(
                ProxyControllerBoundaryInterface.class,
                delegate.getProxyController());
    }

    @Override
    public ServiceWorkerControllerBoundaryInterface getServiceWorkerController() {
        return BoundaryInvocationProxy.castTo(ServiceWorkerControllerBoundaryInterface.class,
                delegate.getServiceWorkerController());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return BoundaryInvocationProxy.castTo(StaticsBoundaryInterface.class,
                delegate.getStatics());
    }

    @Override
    public TracingControllerBoundaryInterface getTracingController() {
        return BoundaryInvocationProxy.castTo(TracingControllerBoundaryInterface.class,
                delegate.getTracingController());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryInvocationProxy.castTo(
                WebkitToCompatConverterBoundaryInterface.class,
                delegate.getWebkitToCompatConverter());
    }
}
